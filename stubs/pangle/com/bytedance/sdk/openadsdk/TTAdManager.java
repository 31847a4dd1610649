// Stand-in for the Pangle ad SDK: the ad manager handed out by TTAdSdk.getAdManager().
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.downloadnew.core.ExitInstallListener;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);

    boolean tryShowInstallDialogWhenExit(Activity activity, ExitInstallListener listener);
}
