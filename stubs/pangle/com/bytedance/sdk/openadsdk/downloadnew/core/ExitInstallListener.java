// Stand-in for the Pangle ad SDK: called when the exit-time install prompt closes.
package com.bytedance.sdk.openadsdk.downloadnew.core;

public interface ExitInstallListener {
    void onExitInstall();
}
