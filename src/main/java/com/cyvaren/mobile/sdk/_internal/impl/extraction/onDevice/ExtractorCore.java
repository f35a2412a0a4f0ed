/*
 * Turns an ID image into a list of DataField values for a class id and region. extract validates
 * the inputs and checks the IdClassRegistry, then returns a Task2. Its callable converts the Image
 * to a VrsImage, has the IdDocumentFactory build a Document, lets the IdDocumentHandler process it
 * and maps each Field to a DataField. Document and image are disposed whether or not a step fails.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.android.abc.document.Document;
import com.cyvaren.android.abc.document.Field;
import com.cyvaren.android.abc.vrs.VrsImage;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdDocumentFactory;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdDocumentHandler;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdExtractor;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.registry.IdClassRegistry;
import com.cyvaren.mobile.sdk.tasks.Task2;
import com.cyvaren.mobile.sdk.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;

public class ExtractorCore implements IdExtractor {

    private final IdClassRegistry classRegistry;
    private final IdDocumentFactory documentFactory;
    private final IdDocumentHandler documentHandler;

    @Inject
    public ExtractorCore(IdClassRegistry classRegistry,
                         IdDocumentFactory documentFactory,
                         IdDocumentHandler documentHandler) {
        this.classRegistry = classRegistry;
        this.documentFactory = documentFactory;
        this.documentHandler = documentHandler;
    }

    @Override
    public Task2<List<DataField>> extract(final String classId, final String region, final Image image) {
        // Check if there is any problem with parameters first
        if(StringUtils.isEmpty(classId) || region == null || image == null){
          return Task2.forError(new RuntimeException("No region, image or no class Id provided"));
        }
        // Chech if classId and region pair supported and return null if not
        if(!classRegistry.supports(classId, region)){
            // Unsupported pairs complete with a null result, not an empty list or an error, so
            // callers must check for null.
            return Task2.forResult(null);
        }

        return Task2.call(new Callable<List<DataField>>() {
            @Override
            public List<DataField> call() throws Exception {
                return extractFields();
            }

            public List<DataField> extractFields() {
                VrsImage vrsImage = toVrsImage(image);
                try {
                    Document document = documentFactory.createDocument(classId, region, vrsImage);
                    try {
                        return buildDataFields(classId, region, document, vrsImage);
                    } finally {
                        // The document is disposed before the image, the reverse of creation
                        // order, and this runs even when processing throws. If createDocument
                        // itself throws, only the image is disposed.
                        document.dispose();
                    }
                } finally {
                    vrsImage.dispose();
                }
            }
        });
    }

    /**
     * Synchronized on this ExtractorCore, so only one thread at a time runs the handler and reads
     * fields, while image conversion and document creation stay outside the lock. Fields must be
     * read here, before the caller's finally disposes the document.
     */
    private synchronized List<DataField> buildDataFields(String classId, String region, Document document, VrsImage vrsImage) {
        documentHandler.process(classId, region, document, vrsImage);
        List<DataField> idFields = new ArrayList<DataField>();
        for (final Field field : document.getFields()) {
            idFields.add(DataField.fromExtractorField(field));
        }
        return idFields;
    }

    private static VrsImage toVrsImage(Image image) {
        VrsImage vrsImage = new VrsImage();
        try {
            if (image.getImageFileRep() == Image.ImageFileRep.FILE_STORED) {
                vrsImage.fromFile(image.getImageFilePath());
            } else {
                Integer imageDPI = image.getImageDPI();
                // When no DPI is set the bitmap is loaded at 200. A DPI of 300 is passed through
                // as 300.
                vrsImage.fromBitmap(image.getImageBitmap(), imageDPI != null ? imageDPI.intValue() : 200);
            }
            return vrsImage;
        } catch (Throwable e) {
            // Frees the partly loaded image before rethrowing, because the caller never receives
            // it and so cannot dispose it.
            vrsImage.dispose();
            throw e;
        }
    }
}
