package com.cyvaren.mobilecapture.utilities;

import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.cyvaren.mobilecapture.AppPreferences;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.KeyStoreException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the stored passwords with AES-GCM under a key per alias. The keys live in the
 * AndroidKeyStore; where the host has no such provider, a generated key is kept in the app's
 * private preferences instead. Encrypted values are Base64 text of the IV followed by the
 * ciphertext.
 */
public class KeyStoreHelper {
	private static final String TAG = KeyStoreHelper.class.getSimpleName();
	private static final String PROVIDER = "AndroidKeyStore";
	private static final String TRANSFORMATION = "AES/GCM/NoPadding";
	private static final String STORED_KEY_PREFIX = "key_";
	private static final int IV_LENGTH = 12;
	private static final int TAG_BITS = 128;

	/**
	 * Creates a new key under the alias, replacing any earlier one; values encrypted under the
	 * earlier key can no longer be decrypted.
	 */
	public static void createKeyPair(String alias, Context context) {
		try {
			KeyStore keyStore = androidKeyStore();
			if (keyStore != null) {
				KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, PROVIDER);
				generator.init(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
					.setBlockModes(KeyProperties.BLOCK_MODE_GCM)
					.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
					.build());
				generator.generateKey();
			} else {
				KeyGenerator generator = KeyGenerator.getInstance("AES");
				generator.init(256);
				String encoded = Base64.encodeToString(generator.generateKey().getEncoded(), Base64.NO_WRAP);
				AppPreferences.getInstance().putStringValue(STORED_KEY_PREFIX + alias, encoded);
			}
		} catch (Exception e) {
			Logger.error(TAG, "key not created: " + e);
		}
	}

	/**
	 * Returns the encrypted value, or "" when it cannot be encrypted.
	 */
	public static String encryptWithKey(String alias, String plainText) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, getKey(alias));
			byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
			ByteBuffer out = ByteBuffer.allocate(cipher.getIV().length + encrypted.length);
			out.put(cipher.getIV()).put(encrypted);
			return Base64.encodeToString(out.array(), Base64.NO_WRAP);
		} catch (Exception e) {
			Logger.error(TAG, "not encrypted: " + e);
			return "";
		}
	}

	/**
	 * Returns the decrypted value, or "" when the value was not encrypted under the alias's
	 * current key.
	 */
	public static String decryptWithKey(String alias, String encryptedText) {
		try {
			byte[] data = Base64.decode(encryptedText, Base64.NO_WRAP);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, getKey(alias), new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
			return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
		} catch (Exception e) {
			Logger.error(TAG, "not decrypted: " + e);
			return "";
		}
	}

	/**
	 * The alias's key, created first when there is none yet.
	 */
	private static SecretKey getKey(String alias) throws Exception {
		KeyStore keyStore = androidKeyStore();
		if (keyStore != null) {
			if (!keyStore.containsAlias(alias)) {
				createKeyPair(alias, null);
			}
			return (SecretKey) keyStore.getKey(alias, null);
		}
		AppPreferences prefs = AppPreferences.getInstance();
		if (prefs.getString(STORED_KEY_PREFIX + alias).isEmpty()) {
			createKeyPair(alias, null);
		}
		return new SecretKeySpec(Base64.decode(prefs.getString(STORED_KEY_PREFIX + alias), Base64.NO_WRAP), "AES");
	}

	/**
	 * The loaded AndroidKeyStore, or null where the host has no such provider or, before Android 6,
	 * no AES keys in it.
	 */
	private static KeyStore androidKeyStore() throws Exception {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return null;
		}
		try {
			KeyStore keyStore = KeyStore.getInstance(PROVIDER);
			keyStore.load(null);
			return keyStore;
		} catch (KeyStoreException e) {
			return null;
		}
	}
}
