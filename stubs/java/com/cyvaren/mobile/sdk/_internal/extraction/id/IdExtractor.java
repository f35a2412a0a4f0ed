// Stand-in for the SDK's ID field extractor type (not available here).
package com.cyvaren.mobile.sdk._internal.extraction.id;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.tasks.Task2;

import java.util.List;

public interface IdExtractor {
    Task2<List<DataField>> extract(String classId, String region, Image image);
}
