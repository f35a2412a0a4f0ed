/*
 * Runs barcode-based data extraction for a request. The callback supplies the country code,
 * document class and barcode list, and each barcode with a non-empty value goes to the extraction
 * engine in turn. A continuation sorts the engine's outcome into a field list or an exception
 * list, and the thread blocks until that work finishes. onResults then receives both lists for
 * that single barcode. Holders are rebuilt for each barcode, so nothing carries from one barcode's
 * report into the next.
 */
package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.kmc.ken.engines.data.BarCodeResult;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdExtractionEngine;
import com.cyvaren.mobile.sdk.tasks.Continuation;
import com.cyvaren.mobile.sdk.tasks.Task2;
import com.cyvaren.mobile.sdk.tasks.TaskCompleter;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.pipeline.ExtractionRequest;
import com.cyvaren.mobile.sdk.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Extracts data from each barcode value and waits for each one to finish before moving to the
 * next; an interrupt reports the current barcode and stops the loop.
 */
public class BarcodeExtractor extends CancellableTask {

    /**
     * Supplies the request's inputs and receives per-barcode results; getBarcodes must not return
     * null, since the loop iterates it directly.
     */
    public interface BarcodeCallback {
        String getCountryCode(ExtractionRequest req);
        String getDocumentClass(ExtractionRequest req);
        List<BarCodeResult> getBarcodes(ExtractionRequest req);
        void onResults(ExtractionRequest req, List<List<DataField>> fields, List<Exception> exceptions);
    }

    private final IdExtractionEngine extractor;
    private final BarcodeCallback callback;

    public BarcodeExtractor(IdExtractionEngine extractor, BarcodeCallback callback) {
        this.extractor = extractor;
        this.callback = callback;
    }

    @Override
    public void process(ExtractionRequest req) {

        String countryCode = callback.getCountryCode(req);
        String documentClass = callback.getDocumentClass(req);
        List<BarCodeResult> barcodes = callback.getBarcodes(req);

        // Each non-empty barcode is extracted on its own and reported to the callback separately
        for (BarCodeResult code : barcodes) {
            if (!StringUtils.isEmpty(code.getValue())) {
                List<Task2<?>> tasks = new ArrayList<>();
                // Between them, the two holders get one entry from the continuation when the task
                // completes.
                final TaskCompleter<List<List<DataField>>> fields = new TaskCompleter<>(new ArrayList<List<DataField>>());
                final TaskCompleter<List<Exception>> exceptions = new TaskCompleter<>(new ArrayList<Exception>());

                // The continuation task is what gets awaited, so the lists are filled before
                // onResults reads them.
                tasks.add(extractor.extractFromBarCode(documentClass, countryCode, code.getValue(), code.getType())
                        .continueWith(new Continuation<List<DataField>, Void>(){

                            @Override
                            public Void then(Task2<List<DataField>> task) throws Exception {
                                // A fault is recorded rather than thrown, so one failing barcode
                                // does not stop the loop.
                                if (task.isFaulted()) exceptions.get().add(task.getError());
                                else fields.get().add(task.getResult());
                                return null;
                            }
                        }));

                // An interrupt is added to the exception list, the interrupt flag is restored, and
                // the method returns, skipping the remaining barcodes; the finally block still
                // reports the current barcode, possibly with no fields.
                try { Task2.whenAll(tasks).waitForCompletion(); }
                catch (InterruptedException ie) { exceptions.get().add(ie); Thread.currentThread().interrupt(); return; }
                finally { callback.onResults(req, fields.get(), exceptions.get()); }

            }
        }
    }
}
