// Stand-in for the SDK's AppInput, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.app;

public class AppInput {
}
