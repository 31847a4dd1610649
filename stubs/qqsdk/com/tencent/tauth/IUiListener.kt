// Stand-in for the QQ open SDK's IUiListener (com.tencent.tauth): the result of a QQ request.
package com.tencent.tauth

interface IUiListener {
    fun onComplete(o: Any?)

    fun onError(e: UiError?)

    fun onCancel()

    fun onWarning(i: Int)
}
