// Stand-in for the SDK's on-device component (not available here): hands out the project provider that
// the extraction module builds, for the project server that the system property "project.server.url"
// names (127.0.0.1 unless set).
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import android.content.Context;

import com.cyvaren.mobile.sdk.extract.id.IProjectProvider;

public class ContextComponent {
    private final Context context;
    private final ExtractionModule module;
    private IProjectProvider projectProvider;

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

    /** One provider per component, so its remembered versions serve every lookup. */
    public synchronized IProjectProvider getProjectProvider() {
        if (projectProvider == null) {
            projectProvider = module.buildProjectProvider(this);
        }
        return projectProvider;
    }
}
