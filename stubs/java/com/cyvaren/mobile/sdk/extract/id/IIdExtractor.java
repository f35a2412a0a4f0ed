// Stand-in for the SDK's ID extractor type: reads an ID card's fields from its two sides.
package com.cyvaren.mobile.sdk.extract.id;

import com.cyvaren.mobile.sdk.tasks.CancellationToken;

public interface IIdExtractor {
    void extractData(IdExtractionParameters parameters, IIdExtractionListener listener, CancellationToken token);
}
