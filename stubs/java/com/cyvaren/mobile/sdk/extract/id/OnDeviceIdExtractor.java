// Stand-in for the SDK's OnDeviceIdExtractor, the ID extractor its module binds; no member of it is called.
package com.cyvaren.mobile.sdk.extract.id;

public class OnDeviceIdExtractor implements IIdExtractor {
}
