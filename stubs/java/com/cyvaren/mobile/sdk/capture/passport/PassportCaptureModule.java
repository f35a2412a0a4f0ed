// Stand-in for the SDK's passport capture module: the extraction server addresses, the on-device server,
// and the readers of the servers' answers.
package com.cyvaren.mobile.sdk.capture.passport;

import android.content.Context;

import com.cyvaren.kmc.ken.engines.IPassportDetector;
import com.cyvaren.kmc.ken.engines.PassportDetector;
import com.cyvaren.mobile.sdk._internal.extraction.IExceptionResponseDeserializer;
import com.cyvaren.mobile.sdk._internal.extraction.IExtractionServer;
import com.cyvaren.mobile.sdk._internal.extraction.IJsonExactionHelper;
import com.cyvaren.mobile.sdk._internal.impl.extraction.kta.KtaJsonExactionHelper;
import com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.OnDeviceExtractionServer;
import com.cyvaren.mobile.sdk._internal.impl.extraction.rtti.RttiJsonExactionHelper;
import com.cyvaren.mobile.sdk.capture.parameter.IParameters;
import com.cyvaren.mobile.sdk.capture.parameter.LookAndFeelParameters;
import com.cyvaren.mobile.sdk.capture.parameter.ProcessingParameters;

public class PassportCaptureModule {

    public static class KtaExceptionResponseDeserializer implements IExceptionResponseDeserializer {
    }

    public static class RttiExceptionResponseDeserializer implements IExceptionResponseDeserializer {
    }

    /** Reads a passport on the device itself, with the context of the screen that captured it. */
    public static class OnDevicePassportDeserializer implements IPassportDeserializer {
        public final Context context;

        public OnDevicePassportDeserializer(Context context) {
            this.context = context;
        }
    }

    /** The on-device extraction server of the passport screen. */
    public static class PassportOnDeviceExtractionServer extends OnDeviceExtractionServer {
        public final Context context;

        public PassportOnDeviceExtractionServer(Context context) {
            this.context = context;
        }
    }

    private final String uriRtti;
    private final String uriKta;

    public PassportCaptureModule(String uriRtti, String uriKta) {
        this.uriRtti = uriRtti;
        this.uriKta = uriKta;
    }

    public String getUriRtti() {
        return uriRtti;
    }

    public String getUriKta() {
        return uriKta;
    }

    public IJsonExactionHelper getIJsonExactionHelperKta(KtaJsonExactionHelper helper) {
        return helper;
    }

    public IJsonExactionHelper getIJsonExactionHelperRtti(RttiJsonExactionHelper helper) {
        return helper;
    }

    public IParameters getIParameters(PassportParameters parameters) {
        return parameters;
    }

    // Both server paths read their answers through the RTTI passport extractor.
    public IPassportDeserializer getIPassportDeserializerKta(Context context, RttiPassportExtractor extractor) {
        return extractor;
    }

    public IPassportDeserializer getIPassportDeserializerRtti(Context context, RttiPassportExtractor extractor) {
        return extractor;
    }

    public IPassportDetector getIPassportDetector(PassportDetector detector) {
        return detector;
    }

    public LookAndFeelParameters getLookAndFeelParameters(LookAndFeelParameters parameters) {
        return parameters;
    }

    public ProcessingParameters getProcessingParameters(ProcessingParameters parameters) {
        return parameters;
    }

    public IExceptionResponseDeserializer getOnDeviceExceptionResponseDeserializer() {
        return new IExceptionResponseDeserializer() {
        };
    }

    public IExtractionServer provideOnDeviceExtractionServer(PassportOnDeviceExtractionServer server) {
        return server;
    }

    public IPassportDeserializer provideOnDevicePassportDeserializer(OnDevicePassportDeserializer deserializer) {
        return deserializer;
    }
}
