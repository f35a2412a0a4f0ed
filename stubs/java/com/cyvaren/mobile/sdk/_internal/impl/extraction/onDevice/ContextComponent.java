// Stand-in for the SDK's on-device component (not available here): hands out the project provider of
// the project server that the system property "project.server.url" names (127.0.0.1 unless set).
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import android.content.Context;

import com.cyvaren.mobile.sdk.extract.id.IProjectProvider;
import com.cyvaren.mobile.sdk.extract.id.ServerProjectProvider;

import java.net.MalformedURLException;

public class ContextComponent {
    private final Context context;
    private IProjectProvider projectProvider;

    public ContextComponent(Context context) {
        this.context = context;
    }

    /** One provider per component, so its remembered versions serve every lookup. */
    public synchronized IProjectProvider getProjectProvider() {
        if (projectProvider == null) {
            try {
                projectProvider = new ServerProjectProvider(context,
                        System.getProperty("project.server.url", "http://127.0.0.1:8090/"));
            } catch (MalformedURLException e) {
                throw new IllegalStateException(e);
            }
        }
        return projectProvider;
    }
}
