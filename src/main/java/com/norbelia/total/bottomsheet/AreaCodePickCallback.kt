/*
 * Forwards a picked country's numeric dialing code as a string to the setter, ignoring countries
 * whose code is zero.
 */
package com.norbelia.total.bottomsheet

import com.norbelia.total.country.Country
import com.norbelia.total.country.PickCountryCallback

internal class AreaCodePickCallback(
    private val setAreaCode: (String) -> Unit,
) : PickCountryCallback {
    override fun onPick(country: Country) {
        if (country.code != 0) setAreaCode(country.code.toString())
    }
}
