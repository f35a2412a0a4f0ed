/*
 * Checks the passport module's generated factories. Each built object keeps the context and the
 * extractor it was given. Each module-level factory returns the instance its provider supplies
 * without wrapping it. Only identity is asserted, so the collaborators are minimal.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import static org.junit.Assert.assertSame;

import android.content.Context;

import com.cyvaren.mobile.sdk.capture.passport.PassportCaptureModule;
import com.cyvaren.mobile.sdk.capture.passport.PassportCaptureModule_GetIPassportDeserializerKtaFactory;
import com.cyvaren.mobile.sdk.capture.passport.PassportCaptureModule_GetOnDeviceExtractionServerFactory;
import com.cyvaren.mobile.sdk.capture.passport.PassportCaptureModule_GetOnDevicePassportDeserializerFactory;
import com.cyvaren.mobile.sdk.capture.passport.PassportCaptureModule_OnDevicePassportDeserializer_Factory;
import com.cyvaren.mobile.sdk.capture.passport.PassportCaptureModule_PassportOnDeviceExtractionServer_Factory;
import com.cyvaren.mobile.sdk.capture.passport.RttiPassportExtractor;
import com.cyvaren.mobile.sdk.extract.id.IIdExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PassportServerFactoryTest {

    @Test
    public void buildsTheOnDeviceServerWithItsExtractorAndTheDeserializers() {
        Context context = RuntimeEnvironment.getApplication();
        // A no-op extractor suffices, because only its identity is checked.
        IIdExtractor idExtractor = (parameters, listener, token) -> { };
        PassportCaptureModule module = new PassportCaptureModule("rtti", "kta");
        PassportCaptureModule.PassportOnDeviceExtractionServer server =
                PassportCaptureModule_PassportOnDeviceExtractionServer_Factory.create(() -> context, () -> idExtractor).get();
        // The server is cast to OnDeviceExtractionServer to reach its idExtractor field.
        assertSame(idExtractor, ((OnDeviceExtractionServer) server).idExtractor);
        assertSame(context, server.context);
        // The module factory hands back the provided server itself.
        assertSame(server, PassportCaptureModule_GetOnDeviceExtractionServerFactory.create(module, () -> server).get());

        PassportCaptureModule.OnDevicePassportDeserializer onDevice =
                PassportCaptureModule_OnDevicePassportDeserializer_Factory.create(() -> context).get();
        assertSame(context, onDevice.context);
        assertSame(onDevice, PassportCaptureModule_GetOnDevicePassportDeserializerFactory.create(module, () -> onDevice).get());
        RttiPassportExtractor extractor = new RttiPassportExtractor();
        // The context provider is passed, but only the extractor's identity is checked.
        assertSame(extractor, PassportCaptureModule_GetIPassportDeserializerKtaFactory.create(module, () -> context, () -> extractor).get());
    }
}
