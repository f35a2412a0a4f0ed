// Stand-in for the SDK's ID extraction part FieldSwapper (not available here): holds what it is built from.
package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdFieldProcessor;

public class FieldSwapper {
    public interface Callback {
    }

    private final Callback callback;
    private final IdFieldProcessor processor;

    public FieldSwapper(Callback callback, IdFieldProcessor processor) {
        this.callback = callback;
        this.processor = processor;
    }
}
