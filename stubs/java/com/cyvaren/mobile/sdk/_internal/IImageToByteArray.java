// Stand-in for the SDK's converter of a captured image to the bytes an extraction server is sent.
package com.cyvaren.mobile.sdk._internal;

import com.cyvaren.kmc.ken.engines.data.Image;

public interface IImageToByteArray {
    byte[] toByteArray(Image image);
}
