package com.cyvaren.mobilecapture;

import android.os.Handler;
import android.os.Message;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobilecapture.utilities.Globals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the gift card being captured: its brand, image and the fields the gift-card service reads
 * from it. Extraction and balance results reach the registered handler as
 * MESSAGE_GIFTCARD_EXTRACTION_COMPLETED and MESSAGE_GIFTCARD_VALIDATION_COMPLETED, with arg1 the
 * ResultState ordinal. The service's base URL is the "giftcard_url" preference.
 */
public class GiftCardManager {
	private static volatile GiftCardManager instance = null;

	private Handler handler;
	private String selectedGiftCard;
	private String imagePath;
	private Image image;
	private String[] fieldNames = new String[0];
	private String[] fieldValues = new String[0];

	private GiftCardManager() {
	}

	/** A null handler keeps the one registered before. */
	public static GiftCardManager getInstance(Handler handler) {
		if (instance == null) {
			synchronized (GiftCardManager.class) {
				if (instance == null) {
					instance = new GiftCardManager();
				}
			}
		}
		if (handler != null) {
			instance.handler = handler;
		}
		return instance;
	}

	public void removeHandler(Handler handler) {
		if (this.handler == handler) {
			this.handler = null;
		}
	}

	public void setSelectedGiftCard(String name) {
		selectedGiftCard = name;
	}

	public String getBrand() {
		return selectedGiftCard;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String path) {
		imagePath = path;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public int getFieldCount() {
		return fieldNames.length;
	}

	public String[] getFieldNames() {
		return fieldNames;
	}

	public String[] getFieldValues() {
		return fieldValues;
	}

	/** Clears the card: path, image and fields. */
	public void cleanup() {
		imagePath = null;
		image = null;
		fieldNames = new String[0];
		fieldValues = new String[0];
	}

	/** Sends the processed card image to the service, which reads the card's fields from it. */
	public void submitImageFile(final String path) {
		new Thread(new Runnable() {
			public void run() {
				byte[] body = null;
				try {
					body = Files.readAllBytes(new File(path).toPath());
				} catch (IOException e) {
					e.printStackTrace();
				}
				request("ExtractCard?brand=" + encode(selectedGiftCard), body,
						Globals.Messages.MESSAGE_GIFTCARD_EXTRACTION_COMPLETED);
			}
		}).start();
	}

	/** Asks the service for the card's balance; on success the fields hold the new balance. */
	public void checkBalance(String brand, String cardNumber, String pin) {
		final byte[] body = ("brand=" + encode(brand) + "&cardNumber=" + encode(cardNumber) + "&pin=" + encode(pin))
				.getBytes(StandardCharsets.UTF_8);
		new Thread(new Runnable() {
			public void run() {
				request("CheckBalance", body, Globals.Messages.MESSAGE_GIFTCARD_VALIDATION_COMPLETED);
			}
		}).start();
	}

	/** Posts the body; an answer of Name=Value lines replaces the fields. */
	private void request(String service, byte[] body, Globals.Messages message) {
		Globals.ResultState result = Globals.ResultState.RESULT_FAILED;
		if (body != null) {
			try {
				AppPreferences prefs = AppPreferences.getInstance();
				URL url = new URL(prefs.preferences.getString("giftcard_url", prefs.defaultBaseUrl + "giftcard/") + service);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				try {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(body);
				out.close();
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream in = connection.getInputStream();
					ByteArrayOutputStream answer = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int count; (count = in.read(buffer)) > 0;) {
						answer.write(buffer, 0, count);
					}
					in.close();
					List<String> names = new ArrayList<String>();
					List<String> values = new ArrayList<String>();
					for (String line : answer.toString("UTF-8").split("\n")) {
						int equals = line.indexOf('=');
						if (equals > 0) {
							names.add(line.substring(0, equals));
							values.add(line.substring(equals + 1));
						}
					}
					fieldNames = names.toArray(new String[0]);
					fieldValues = values.toArray(new String[0]);
					result = Globals.ResultState.RESULT_OK;
				}
				} finally {
					connection.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Handler target = handler;
		if (target != null) {
			Message msg = target.obtainMessage(message.ordinal());
			msg.arg1 = result.ordinal();
			target.sendMessage(msg);
		}
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (IOException e) {
			return "";
		}
	}
}
