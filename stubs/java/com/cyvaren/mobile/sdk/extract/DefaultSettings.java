// Stand-in for the SDK's default extraction settings type (not available here).
package com.cyvaren.mobile.sdk.extract;

public class DefaultSettings {
}
