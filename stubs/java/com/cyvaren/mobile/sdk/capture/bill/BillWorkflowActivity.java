// Stand-in for the SDK's bill workflow screen: holds the bill parameters its injector hands it.
package com.cyvaren.mobile.sdk.capture.bill;

import android.app.Activity;

import com.cyvaren.mobile.sdk.capture.parameter.IParameters;

public class BillWorkflowActivity extends Activity {
    IParameters parameters;
}
