// Stand-in for the SDK's check capture module: the extraction server addresses and the readers of the
// servers' error answers.
package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.mobile.sdk._internal.extraction.IExceptionResponseDeserializer;

public class CheckCaptureModule {

    public static class KtaExceptionResponseDeserializer implements IExceptionResponseDeserializer {
    }

    public static class RttiExceptionResponseDeserializer implements IExceptionResponseDeserializer {
    }

    private final String uriRtti;
    private final String uriKta;

    public CheckCaptureModule(String uriRtti, String uriKta) {
        this.uriRtti = uriRtti;
        this.uriKta = uriKta;
    }

    public String getUriRtti() {
        return uriRtti;
    }

    public String getUriKta() {
        return uriKta;
    }
}
