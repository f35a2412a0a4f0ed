/*
 * Fills an empty target name field from a source field. When the callback allows filling and the
 * target exists with an empty value, the source value is passed to OnDeviceNames.getName. A
 * non-null answer becomes a new field with the target's name and the source's confidence and
 * location, and that field is handed to onFilled. Any missing piece ends the step without a
 * callback.
 */
package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.OnDeviceNames;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.pipeline.ExtractionRequest;
import com.cyvaren.mobile.sdk.util.StringUtils;

import javax.inject.Inject;

public class NameFieldFiller extends CancellableTask {

    public interface FillerCallback {
        boolean shouldFill(ExtractionRequest req);
        DataField getTargetField(ExtractionRequest req);
        DataField getSourceField(ExtractionRequest req);
        void onFilled(ExtractionRequest req, DataField newField);
    }

    private final FillerCallback source;

    @Inject
    public NameFieldFiller(FillerCallback source) {
        this.source = source;
    }

    @Override
    public void process(ExtractionRequest req) {
        if (source.shouldFill(req)) fillMissingName(req);
    }

    private void fillMissingName(ExtractionRequest req) {
        DataField lastname = source.getTargetField(req);

        // A null target is skipped, as is a filled one; only a present but empty target is filled.
        if (lastname != null && StringUtils.isEmpty(lastname.getObject())) {
            DataField name = source.getSourceField(req);

            if (name == null)
                return;

            String lname = OnDeviceNames.getName(name.getObject());

            if (lname == null)
                return;

            DataField f = new DataField(lastname.getName(), lname, name.getConfidence(), name.getLocation());
            source.onFilled(req, f);
        }
    }
}
