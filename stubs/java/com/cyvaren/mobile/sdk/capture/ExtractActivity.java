// Stand-in for the SDK's extraction screen: takes the captured image and parameters from its intent,
// hands the image to the subclass's extraction and shows the answer.
package com.cyvaren.mobile.sdk.capture;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk._internal.ImageParamsStore;
import com.cyvaren.mobile.sdk._internal.view.ViewPresenter;
import com.cyvaren.mobile.sdk.capture.parameter.IParameters;

public abstract class ExtractActivity<R> extends Activity {
    public static final String EXTRA_PARAMETERS = "parameters";
    public static final String EXTRA_IMAGE_ID = "imageId";

    IImageStorage imageStore;
    ViewPresenter buttonsBarView;
    ImageParamsStore imageParamsStore;
    private TextView resultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultView = new TextView(this);
        setContentView(resultView);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        extract(getImageByBitmapId(getIntent().getStringExtra(EXTRA_IMAGE_ID)));
    }

    protected IParameters getParameters(Bundle savedInstanceState) {
        return (IParameters) getIntent().getSerializableExtra(EXTRA_PARAMETERS);
    }

    protected void setExtract(Extractor<R> extractor) {
        extractor.host = this;
    }

    protected Image getImageByBitmapId(String id) {
        return id == null ? null : imageStore.getImage(id);
    }

    protected abstract void extract(Image sourceImage);

    void onExtracted(R response, Exception error) {
        resultView.setText(error != null ? error.getMessage() : String.valueOf(response));
    }
}
