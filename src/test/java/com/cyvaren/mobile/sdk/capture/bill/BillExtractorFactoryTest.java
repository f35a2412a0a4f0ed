/*
 * Checks that BillExtractor_Factory puts each provided value into the matching field of the
 * BillExtractor it builds. The RTTI path gets the module's first URL, an RttiBillExtractor, a JSON
 * deserializer and an exception deserializer. The KTA path gets the same four kinds of value.
 * Every provider is a lambda or a method reference to another factory's get, so the test assembles
 * the whole object graph by hand.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cyvaren.mobile.sdk._internal.impl.ImageToByteArrayImpl;
import com.cyvaren.mobile.sdk._internal.impl.extraction.kta.KtaSessionIdProviderFactoryImpl;

import org.junit.Test;

public class BillExtractorFactoryTest {

    @Test
    public void putsEachServerPartOnItsOwnPath() {
        BillCaptureModule module = new BillCaptureModule("rtti-url", "kta-url");
        ImageToByteArrayImpl converter = new ImageToByteArrayImpl();
        RttiJsonBill rttiJson = new RttiJsonBill();
        KtaJsonBill ktaJson = new KtaJsonBill();
        // Arguments go in the order RTTI URL, RTTI server, RTTI deserializer, RTTI exception
        // deserializer, then the same four for KTA. The asserts below check that each one landed
        // on its own field.
        BillExtractor extractor = BillExtractor_Factory.create(BillCaptureModule_GetUriRttiFactory.create(module),
                RttiBillExtractor_Factory.create(() -> converter)::get, () -> rttiJson,
                BillCaptureModule_RttiExceptionResponseDeserializer_Factory.create()::get,
                BillCaptureModule_GetUriKtaFactory.create(module),
                KtaBillExtractor_Factory.create(KtaSessionIdProviderFactoryImpl::new, () -> converter)::get, () -> ktaJson,
                BillCaptureModule_KtaExceptionResponseDeserializer_Factory.create()::get).get();
        assertEquals("rtti-url", extractor.rttiExtractionServerUrl);
        // One converter instance is shared by both servers, so identity is checked with
        // assertSame. The cast succeeds only if the provider built an RttiBillExtractor.
        assertSame(converter, ((RttiBillExtractor) extractor.rttiExtractionServer).imageToByteArray);
        assertSame(rttiJson, extractor.rttiDeserializer);
        assertTrue(extractor.rttiExceptionResponseDeserializer instanceof BillCaptureModule.RttiExceptionResponseDeserializer);
        assertEquals("kta-url", extractor.ktaExtractionServerUrl);
        assertSame(converter, ((KtaBillExtractor) extractor.ktaExtractionServer).imageToByteArray);
        assertSame(ktaJson, extractor.ktaDeserializer);
        assertTrue(extractor.ktaExceptionResponseDeserializer instanceof BillCaptureModule.KtaExceptionResponseDeserializer);
    }
}
