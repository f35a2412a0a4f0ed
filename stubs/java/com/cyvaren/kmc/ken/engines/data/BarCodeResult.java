// Stand-in for the SDK's barcode read result (not available here).
package com.cyvaren.kmc.ken.engines.data;

public class BarCodeResult {
    private final String value;
    private final BarCodeType type;

    public BarCodeResult(String value, BarCodeType type) {
        this.value = value;
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public BarCodeType getType() {
        return type;
    }
}
