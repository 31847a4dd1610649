// Stand-in for Umeng one-key sign-in (com.umeng.umverify): no carrier gateway is reachable here, so number prefetch and
// token fetch fail with an error code and the app falls back to its other sign-in paths.
package com.umeng.umverify;

import android.content.Context;

import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;

public final class UMVerifyHelper {
    private static final String UNAVAILABLE =
            "{\"code\":\"600010\",\"msg\":\"one-key sign-in is not available on this device\"}";
    private static UMVerifyHelper instance;

    private UMTokenResultListener tokenListener;
    private String authSDKInfo;
    private UMAuthUIControlClickListener uiClickListener;

    private UMVerifyHelper() {
    }

    public static synchronized UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        if (instance == null) {
            instance = new UMVerifyHelper();
        }
        instance.tokenListener = listener;
        return instance;
    }

    public void setAuthSDKInfo(String info) {
        authSDKInfo = info;
    }

    public void setUIClickListener(UMAuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    public void accelerateLoginPage(int timeout, UMPreLoginResultListener listener) {
        listener.onTokenFailed("", UNAVAILABLE);
    }

    public void getLoginToken(Context context, int timeout) {
        if (tokenListener != null) {
            tokenListener.onTokenFailed(UNAVAILABLE);
        }
    }

    public void quitLoginPage() {
    }

    public void removeAuthRegisterXmlConfig() {
        uiClickListener = null;
    }
}
