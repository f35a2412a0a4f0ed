// Stand-in for the SDK's Connector, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk._internal.impl;

import com.cyvaren.mobile.sdk._internal.IConnector;

public class Connector implements IConnector {
}
