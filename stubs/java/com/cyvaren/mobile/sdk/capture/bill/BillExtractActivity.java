// Stand-in for the SDK's bill extraction screen: the extraction screen with the bill extractor its
// injector sets. How a bill is extracted is not part of the SDK fragments, so the screen stays abstract.
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk.capture.ExtractActivity;

public abstract class BillExtractActivity extends ExtractActivity<Object> {
    BillExtractor extractor;
}
