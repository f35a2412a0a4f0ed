// Stand-in for the SDK's context component: the application context, and the project provider that
// the extraction module builds for it.
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import android.content.Context;

import com.cyvaren.mobile.sdk.extract.id.IProjectProvider;

public class ContextComponent {
    private final Context context;
    private final ExtractionModule module;

    public ContextComponent(Context context) {
        this(context, new ExtractionModule());
    }

    ContextComponent(Context context, ExtractionModule module) {
        this.context = context;
        this.module = module;
    }

    public Context getContext() {
        return context;
    }

    public IProjectProvider getProjectProvider() {
        return module.buildProjectProvider(this);
    }
}
