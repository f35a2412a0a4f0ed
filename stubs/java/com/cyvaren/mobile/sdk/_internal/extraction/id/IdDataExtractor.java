// Stand-in for the SDK's project-driven field extractor (not available here): hands on to the
// extractor core with the project as its region.
package com.cyvaren.mobile.sdk._internal.extraction.id;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.ExtractorCore;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.registry.IdClassRegistry;
import com.cyvaren.mobile.sdk.tasks.Task2;

import java.util.List;

public class IdDataExtractor {
    public Task2<List<DataField>> extractFields(String classId, String projectName, Image image) {
        return new ExtractorCore(new IdClassRegistry(), new IdDocumentFactory(), new IdDocumentHandler())
                .extract(classId, projectName, image);
    }
}
