// Stand-in for the SDK's bill capture module: the extraction server addresses, the parameters and the
// readers of the servers' error answers.
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk._internal.extraction.IExceptionResponseDeserializer;
import com.cyvaren.mobile.sdk.capture.parameter.LookAndFeelParameters;
import com.cyvaren.mobile.sdk.capture.parameter.ProcessingParameters;

public class BillCaptureModule {

    public static class KtaExceptionResponseDeserializer implements IExceptionResponseDeserializer {
    }

    public static class RttiExceptionResponseDeserializer implements IExceptionResponseDeserializer {
    }

    private final String uriRtti;
    private final String uriKta;

    public BillCaptureModule(String uriRtti, String uriKta) {
        this.uriRtti = uriRtti;
        this.uriKta = uriKta;
    }

    public String getUriRtti() {
        return uriRtti;
    }

    public String getUriKta() {
        return uriKta;
    }

    public LookAndFeelParameters getLookAndFeelParameters(LookAndFeelParameters parameters) {
        return parameters;
    }

    public ProcessingParameters getProcessingParameters(ProcessingParameters parameters) {
        return parameters;
    }
}
