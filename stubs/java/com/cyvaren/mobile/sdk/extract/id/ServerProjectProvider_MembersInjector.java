// Stand-in for the SDK's members injector of ServerProjectProvider (not available here): sets its injected fields.
package com.cyvaren.mobile.sdk.extract.id;

import android.net.ConnectivityManager;

import com.cyvaren.mobile.sdk.extract.id.bundle.IBundleCacheProvider;

public final class ServerProjectProvider_MembersInjector {
    private ServerProjectProvider_MembersInjector() {
    }

    public static void injectBundleCacheProvider(ServerProjectProvider instance, IBundleCacheProvider bundleCacheProvider) {
        instance.bundleCacheProvider = bundleCacheProvider;
    }

    public static void injectConnectivityManager(ServerProjectProvider instance, ConnectivityManager connectivityManager) {
        instance.connectivityManager = connectivityManager;
    }
}
