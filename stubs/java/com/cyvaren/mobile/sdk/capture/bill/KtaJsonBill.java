// Stand-in for the SDK's reader of the KTA server's bill answer, through the JSON helper its injector sets.
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk._internal.extraction.IJsonExactionHelper;

public class KtaJsonBill implements IBillDeserializer {
    IJsonExactionHelper jsonExactionHelper;
}
