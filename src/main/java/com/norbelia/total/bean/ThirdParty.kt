/*
 * Third-party login profile fields, all defaulting to empty strings.
 */
package com.norbelia.total.bean

data class ThirdParty(
    var headimgurl: String = "",
    var qiniuUrl: String = "",
    var nickname: String = "",
    var openid: String = "",
    val unionid: String = "",
) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it.
     */
    var loginType: String = ""
}
