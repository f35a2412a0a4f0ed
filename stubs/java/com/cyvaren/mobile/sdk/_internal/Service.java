// Stand-in for the SDK's Service, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk._internal;

public interface Service {
}
