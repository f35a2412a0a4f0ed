// Stand-in for the image engine's crop modes (not available here).
package com.cyvaren.kmc.ken.engines.processing;

public enum CropType {
    CROP_NONE,
    CROP_AUTO,
    CROP_TETRAGON
}
