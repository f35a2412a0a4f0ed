// Stand-in for the SDK's ID extraction part AmExtractor (not available here).
package com.cyvaren.mobile.sdk.idextraction;

public class AmExtractor {
}
