// Stand-in for the RTTI extraction server's reading of cheques: it measures each side's image (its size
// and the checksum of the bytes it is sent) and answers {"fields": ...}, or {"error": ...} for a side
// with no image.
package com.cyvaren.mobile.sdk.capture.check;

import android.graphics.Bitmap;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk._internal.IImageToByteArray;
import com.google.gson.JsonObject;

import java.util.zip.CRC32;

public class RttiCheckExtractor implements ICheckExtractionServer {
    private static final String[] SIDES = {"Front", "Back"};

    private final IImageToByteArray imageToByteArray;

    public RttiCheckExtractor(IImageToByteArray imageToByteArray) {
        this.imageToByteArray = imageToByteArray;
    }

    @Override
    public String extract(String serverUrl, Image... images) {
        JsonObject fields = new JsonObject();
        JsonObject answer = new JsonObject();
        for (int i = 0; i < images.length; i++) {
            if (images[i] == null) {
                answer.addProperty("error", "No image of the " + SIDES[i].toLowerCase() + " side");
                return answer.toString();
            }
            Bitmap bitmap = images[i].getImageBitmap();
            CRC32 checksum = new CRC32();
            checksum.update(imageToByteArray.toByteArray(images[i]));
            fields.addProperty(SIDES[i] + "Size", bitmap.getWidth() + "x" + bitmap.getHeight());
            fields.addProperty(SIDES[i] + "Checksum", Long.toHexString(checksum.getValue()));
        }
        answer.add("fields", fields);
        return answer.toString();
    }
}
