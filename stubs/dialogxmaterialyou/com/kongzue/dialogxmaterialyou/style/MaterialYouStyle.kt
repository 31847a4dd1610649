// Stand-in for DialogX's Material You style (com.kongzue.dialogxmaterialyou): that add-on is not published where the
// build can get it, so this style is DialogX's own built-in Material style (from the DialogX aar), layouts and all.
package com.kongzue.dialogxmaterialyou.style

import com.kongzue.dialogx.style.MaterialStyle

open class MaterialYouStyle : MaterialStyle() {
    companion object {
        fun style(): MaterialYouStyle = MaterialYouStyle()
    }
}
