/*
 * Enumerates sign-in methods plus the registration and password-recovery states.
 */
package com.norbelia.total.bottomsheet

/**
 * 登录模式
 */
enum class LoginMode {
    PASSWORD,      // 密码登录
    SMS,           // 短信登录
    REGISTER,      // 注册
    FORGOT_PASSWORD, // 忘记密码
    QR_CODE        // 扫码登录
}
