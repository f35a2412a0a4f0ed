// Stand-in for the SDK's document factory (not available here).
package com.cyvaren.mobile.sdk._internal.extraction.id;

import com.cyvaren.android.abc.document.Document;
import com.cyvaren.android.abc.vrs.VrsImage;

public class IdDocumentFactory {
    public Document createDocument(String classId, String region, VrsImage image) {
        return new Document(classId, region);
    }
}
