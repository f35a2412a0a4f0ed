// Stand-in for the SDK's SessionImpl, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk._internal.impl;

import com.cyvaren.mobile.sdk._internal.Session;

public class SessionImpl implements Session {
}
