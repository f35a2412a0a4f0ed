// Stand-in for the SDK's ID extraction part SharedResult (not available here).
package com.cyvaren.mobile.sdk.idextraction;

public class SharedResult {
}
