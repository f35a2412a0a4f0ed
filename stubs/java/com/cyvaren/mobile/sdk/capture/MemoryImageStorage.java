// Stand-in for the SDK's image store: keeps the captured images of this process in memory.
package com.cyvaren.mobile.sdk.capture;

import com.cyvaren.kmc.ken.engines.data.Image;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class MemoryImageStorage implements IImageStorage {
    private static final Map<String, Image> IMAGES = new ConcurrentHashMap<>();

    @Override
    public String storeImage(Image image) {
        String id = UUID.randomUUID().toString();
        IMAGES.put(id, image);
        return id;
    }

    @Override
    public Image getImage(String id) {
        return IMAGES.get(id);
    }
}
