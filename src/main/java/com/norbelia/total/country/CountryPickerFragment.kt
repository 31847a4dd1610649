/*
 * Full-screen dialog listing countries; the first open loads the country data when it is still
 * empty, and a tap forwards the country to the caller's callback and closes the dialog. The
 * callback lives only in a field set by newInstance, so a fragment recreated by the system holds
 * null and forwards nothing.
 */
package com.norbelia.total.country

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norbelia.total.utils.LL
import java.io.IOException
import org.json.JSONException

/**
 * Country (dialing code) picker: a list of Country.getAll() (loaded from assets/code.json on
 * first use); a tap reports the country to the callback and closes the picker.
 */
class CountryPickerFragment : DialogFragment() {
    private var callback: PickCountryCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // Loads only while the list is empty; a failed load is logged and leaves the list empty,
        // so no rows show and a later open retries.
        if (Country.getAll().isEmpty()) {
            try {
                Country.load(context)
            } catch (e: IOException) {
                LL.e("CountryPickerFragment", "load countries", e)
            } catch (e: JSONException) {
                LL.e("CountryPickerFragment", "load countries", e)
            }
        }
        val adapter = AGCountryAdapter(context)
        adapter.setSelectedCountries(Country.getAll())
        // Forwards first, then dismisses, so the caller sees the pick before the dialog closes.
        adapter.setCallback(object : PickCountryCallback {
            override fun onPick(country: Country) {
                callback?.onPick(country)
                dismissAllowingStateLoss()
            }
        })
        return RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
    }

    override fun onStart() {
        super.onStart()
        // Stretches the dialog window to match the screen in both directions on each start.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    companion object {
        @JvmStatic
        fun newInstance(callback: PickCountryCallback?): CountryPickerFragment =
            CountryPickerFragment().apply { this.callback = callback }
    }
}
