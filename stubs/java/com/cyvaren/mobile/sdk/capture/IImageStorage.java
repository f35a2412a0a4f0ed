// Stand-in for the SDK's store of captured images, looked up by the id a capture screen is given.
package com.cyvaren.mobile.sdk.capture;

import com.cyvaren.kmc.ken.engines.data.Image;

public interface IImageStorage {
    String storeImage(Image image);

    Image getImage(String id);
}
