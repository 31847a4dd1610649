// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): no ad network is reachable here, so every load reports "no ad".
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.downloadnew.core.ExitInstallListener;

public final class TTAdSdk {
    private static final int ERROR_NO_AD = 20001;

    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return (adSlot, listener, timeout) -> listener.onError(ERROR_NO_AD, "no ad: the ad SDK is not available");
        }

        @Override
        public boolean tryShowInstallDialogWhenExit(Activity activity, ExitInstallListener listener) {
            // Nothing was downloaded, so there is no install prompt to show.
            return false;
        }
    };

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
