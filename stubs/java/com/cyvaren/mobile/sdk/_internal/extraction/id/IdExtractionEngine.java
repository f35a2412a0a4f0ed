// Stand-in for the SDK's ID data engine type (not available here): fields from an image's barcode or from barcode text.
package com.cyvaren.mobile.sdk._internal.extraction.id;

import com.cyvaren.kmc.ken.engines.data.BarCodeType;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.tasks.Task2;

import java.util.List;

public interface IdExtractionEngine {
    Task2<List<DataField>> extractFromImage(String documentType, String country, Image image);

    Task2<List<DataField>> extractFromBarCode(String documentType, String country, String barCodeValue, BarCodeType type);
}
