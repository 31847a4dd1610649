/*
 * Lists screen bar layouts; each enum constant is a single shared instance holding mutable toolbar
 * and title values.
 */
package com.norbelia.total.bean

import androidx.appcompat.widget.Toolbar

enum class ActionBarAndStatusBar(
    var toolbar: Toolbar? = null,
    var title: Int? = 0
) {
    FullScreen,
    NoActionBar,
    ActionMainBar,
    WhiteActionBar,
    AppWhiteNoActionBar,
    AGAppBar,
    None
}
