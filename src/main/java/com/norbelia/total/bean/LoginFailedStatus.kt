package com.norbelia.total.bean

/**
 * 登录失败状态
 */
enum class LoginFailedStatus {
    // 取消
    CANCEL,

    // 网络错误
    NETWORK_ERROR,

    // 服务器错误
    SERVER_ERROR,

    // 账号错误或密码错误
    ACCOUNT_ERROR,

    // 验证码错误
    VERIFICATION_CODE_ERROR,

    // 验证码发送失败
    VERIFICATION_CODE_SEND_FAILED,

    // 验证码发送次数达到上线
    VERIFICATION_CODE_SEND_LIMIT,

    // 三方登录失败
    THIRD_PARTY_LOGIN_FAILED,

    // 三方登录无绑定
    THIRD_PARTY_NOT_BOUND,

    // 三方登录授权账号已绑定
    THIRD_PARTY_ALREADY_BOUND,

    // 登录过于频繁
    TOO_FREQUENT,

    // 页面无效
    ACTIVITY_INVALID,

    // 异常
    EXCEPTION,

    // 超时
    TIMEOUT,

    // 未知
    UNKNOWN

}
