package com.norbelia.total.country

/** Told which country the user picked in CountryPickerFragment. */
interface PickCountryCallback {
    fun onPick(country: Country)
}
