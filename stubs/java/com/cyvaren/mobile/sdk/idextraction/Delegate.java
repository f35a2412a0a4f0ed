// Stand-in for the SDK's ID extraction part Delegate (not available here).
package com.cyvaren.mobile.sdk.idextraction;

public class Delegate {
}
