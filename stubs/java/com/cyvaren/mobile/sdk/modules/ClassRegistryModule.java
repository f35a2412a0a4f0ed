// Stand-in for the SDK's ClassRegistryModule, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.modules;

public class ClassRegistryModule {
}
