// Stand-in for the SDK's AppDataSource, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.app;

public class AppDataSource {
}
