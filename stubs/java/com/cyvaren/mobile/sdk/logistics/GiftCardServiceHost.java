// Stand-in for the gift-card extraction and balance service (not available here) that GiftCardManager
// calls: ExtractCard reads the card number (and PIN, after a ';') from the barcode on the posted card
// image with ZXing; CheckBalance answers from cards.properties (<card number> = brand,pin,balance,expiry).
// Answers are lines of Name=Value. Listens on 127.0.0.1; the last path segment names the service.
// Run: java -cp target/classes:<zxing core jar> com.cyvaren.mobile.sdk.logistics.GiftCardServiceHost <port> [data folder]
package com.cyvaren.mobile.sdk.logistics;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;

public class GiftCardServiceHost {
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "stubs/data/gift-card-service"));
    }

    public static HttpServer start(int port, final File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                answer(exchange, data);
            } catch (RuntimeException e) {
                CaptureServerHost.send(exchange, 500, String.valueOf(e));
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, File data) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String service = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> query = CaptureServerHost.form(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        Properties cards = new Properties();
        try (InputStream in = new FileInputStream(new File(data, "cards.properties"))) {
            cards.load(in);
        }
        if (service.equals("ExtractCard")) {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(body));
            String[] read = image == null ? null : barcode(image);
            if (read == null) {
                CaptureServerHost.send(exchange, 422, "No card barcode found in the image");
                return;
            }
            String[] card = (cards.getProperty(read[0], ",,,") + ",,,").split(",", -1);
            String brand = card[0].isEmpty() ? String.valueOf(query.get("brand")) : card[0];
            CaptureServerHost.send(exchange, 200, fields(brand, read[0], read.length > 1 ? read[1] : card[1], card[2], card[3]));
        } else if (service.equals("CheckBalance")) {
            Map<String, String> request = CaptureServerHost.form(new String(body, StandardCharsets.UTF_8));
            String number = String.valueOf(request.get("cardNumber"));
            String[] card = cards.getProperty(number, "").split(",", -1);
            if (card.length < 4 || !card[0].equalsIgnoreCase(request.get("brand"))
                    || !card[1].equals(request.get("pin"))) {
                CaptureServerHost.send(exchange, 403, "Card number or PIN not accepted");
            } else {
                CaptureServerHost.send(exchange, 200, fields(card[0], number, card[1], card[2], card[3]));
            }
        } else {
            CaptureServerHost.send(exchange, 404, "Unknown service " + service);
        }
    }

    /** The barcode's text split at ';' into card number and PIN, or null when none is found. */
    private static String[] barcode(BufferedImage image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
        try {
            String text = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))),
                    Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
            return text.trim().split(";");
        } catch (NotFoundException e) {
            return null;
        }
    }

    private static String fields(String brand, String number, String pin, String balance, String expiry) {
        return "Brand=" + brand + "\nCardNumber=" + number + "\nPinNumber=" + pin + "\nBalance=" + balance
                + "\nExpirationDate=" + expiry;
    }

}
