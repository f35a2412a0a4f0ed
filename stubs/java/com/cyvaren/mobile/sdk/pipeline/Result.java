// Stand-in for the SDK's Result: keeps what its module builds it from.
package com.cyvaren.mobile.sdk.pipeline;

import com.cyvaren.mobile.sdk.results.ResultSource;

public class Result {
    public final ResultSource source;

    public Result(ResultSource source) {
        this.source = source;
    }
}
