/*
 * Holds one page's list of items; has_more defaults to zero when omitted.
 */
package com.norbelia.total.bean

import java.util.ArrayList

data class NetListData<T>(val list: ArrayList<T>, val has_more: Int = 0)
