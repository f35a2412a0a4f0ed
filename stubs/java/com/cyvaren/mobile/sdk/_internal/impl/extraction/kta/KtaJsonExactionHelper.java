// Stand-in for the SDK's KtaJsonExactionHelper, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk._internal.impl.extraction.kta;

import com.cyvaren.mobile.sdk._internal.extraction.IJsonExactionHelper;

public class KtaJsonExactionHelper implements IJsonExactionHelper {
}
