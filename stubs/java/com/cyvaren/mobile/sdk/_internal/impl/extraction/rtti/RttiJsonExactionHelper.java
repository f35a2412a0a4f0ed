// Stand-in for the SDK's RttiJsonExactionHelper, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk._internal.impl.extraction.rtti;

import com.cyvaren.mobile.sdk._internal.extraction.IJsonExactionHelper;

public class RttiJsonExactionHelper implements IJsonExactionHelper {
}
