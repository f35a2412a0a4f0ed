/*
 * Runs single-image field extraction on the request's front image. The callback supplies the
 * country code, document class and image. If the image and its bitmap exist and a document class
 * is given, the engine is called and the thread waits for it, while a continuation stores either
 * the field list or the error. onResult is then called once per process call, even when extraction
 * was skipped.
 */
package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdExtractionEngine;
import com.cyvaren.mobile.sdk.tasks.Continuation;
import com.cyvaren.mobile.sdk.tasks.Task2;
import com.cyvaren.mobile.sdk.tasks.TaskCompleter;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.pipeline.ExtractionRequest;

import java.util.List;

public class IdImageExtractor extends CancellableTask {
    public interface Callback2 {
        String getCountryCode(ExtractionRequest req);
        String getDocumentClass(ExtractionRequest req);
        Image getFrontImage(ExtractionRequest req);
        void onResult(ExtractionRequest req, List<DataField> fields, Exception error);
    }

    private final IdExtractionEngine extractor;
    private final Callback2 callback;

    public IdImageExtractor(IdExtractionEngine extractor, Callback2 callback) {
        this.extractor = extractor;
        this.callback = callback;
    }

    @Override
    public void process(ExtractionRequest req) {
        String countryCode = callback.getCountryCode(req);
        String documentClass = callback.getDocumentClass(req);
        Image frontImage = callback.getFrontImage(req);

        // The holders start unset; when extraction is skipped, onResult receives their unset
        // values.
        TaskCompleter<List<DataField>> fields = new TaskCompleter<>();
        TaskCompleter<Exception> exception = new TaskCompleter<>();

        // A null country code does not block extraction; only a missing image, bitmap or document
        // class does.
        if (isImageValid(frontImage) && documentClass != null)
            runExtraction(countryCode, documentClass, frontImage, fields, exception);
        callback.onResult(req, fields.get(), exception.get());
    }

    private boolean isImageValid(Image image) { return image != null && image.getImageBitmap() != null; }

    /**
     * The holders are final parameters so the anonymous continuation can write into them.
     */
    private void runExtraction(String countryCode, String documentClass, Image image, final TaskCompleter<List<DataField>> fields, final TaskCompleter<Exception> exceptions) {
        Task2<?> t = extractor.extractFromImage(documentClass, countryCode, image)
                .continueWith(new Continuation<List<DataField>, Void>(){

                    @Override
                    public Void then(Task2<List<DataField>> task) throws Exception {
                        if (task.isFaulted()) exceptions.set(task.getError());
                        else fields.set(task.getResult());
                        return null;
                    }
                });

        // An interrupt while waiting is stored as the error and the method returns normally, so
        // onResult still runs.
        try { t.waitForCompletion(); }
        catch (InterruptedException ie) { exceptions.set(ie); }
    }
}
