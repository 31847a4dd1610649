/*
 * Wraps a mutable java.util.ArrayList of MobileCountry values in one data object.
 */
package com.norbelia.total.bean

import java.util.ArrayList

data class ListMobileCountry(
    val list: ArrayList<MobileCountry>
)
