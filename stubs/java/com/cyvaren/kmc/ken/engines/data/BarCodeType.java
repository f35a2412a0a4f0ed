// Stand-in for the SDK's barcode symbologies (not available here).
package com.cyvaren.kmc.ken.engines.data;

public enum BarCodeType {
    PDF_417, QR_CODE, DATA_MATRIX, CODE_128, CODE_39
}
