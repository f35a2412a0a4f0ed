// Stand-in for the SDK's ID extraction callback (not available here).
package com.cyvaren.mobile.sdk.extract.id;

import com.cyvaren.mobile.sdk.result.ExtractionResult;

public interface IIdExtractionListener {
    void onExtractionComplete(ExtractionResult result, AggregateException errors);
}
