// Stand-in for the SDK's LocalProjectProvider, a type its injection wiring names: keeps the context its module builds it from.
package com.cyvaren.mobile.sdk.extract.id;

import android.content.Context;

public class LocalProjectProvider {
    public final Context context;

    public LocalProjectProvider(Context context) {
        this.context = context;
    }
}
