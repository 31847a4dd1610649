// Stand-in for XXPermissions' OnPermissionCallback (com.hjq.permissions): onGranted gets the granted permissions
// (allGranted when none was denied); onDenied, which does nothing unless overridden, gets the denied ones.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean allGranted);

    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
