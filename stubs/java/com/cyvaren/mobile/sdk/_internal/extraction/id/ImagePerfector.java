// Stand-in for the SDK's image perfection engine (not available here): a copy of the image, grey
// when the profile's operations ask for grey or black-and-white output.
package com.cyvaren.mobile.sdk._internal.extraction.id;

import android.graphics.Bitmap;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.ken.engines.data.ImagePerfectionProfile;
import com.cyvaren.mobile.sdk._internal.ImageProcessor;

public class ImagePerfector {
    public Image perfect(ImagePerfectionProfile profile, Image image) {
        String operations = String.valueOf(profile.getIpOperations());
        Bitmap source = image.getImageBitmap();
        boolean grey = operations.contains("_DoGrayOutput_") || operations.contains("_DoBinarization_");
        return new Image(grey ? ImageProcessor.grey(source) : source.copy(Bitmap.Config.ARGB_8888, false));
    }
}
