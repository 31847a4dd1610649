// Stand-in for the QQ open SDK's UiError (com.tencent.tauth): why a QQ request failed.
package com.tencent.tauth

class UiError(
    @JvmField val errorCode: Int,
    @JvmField val errorMessage: String?,
    @JvmField val errorDetail: String?
)
