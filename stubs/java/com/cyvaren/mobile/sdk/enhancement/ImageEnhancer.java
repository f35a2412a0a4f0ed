// Stand-in for the SDK's ImageEnhancer, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.enhancement;

public class ImageEnhancer {
}
