// Stand-in for the SDK's RegionFilterModule, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.modules;

public class RegionFilterModule {
}
