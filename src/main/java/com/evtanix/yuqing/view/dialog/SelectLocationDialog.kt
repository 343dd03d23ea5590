/*
 * Builds its layout in code: a search field above a list of matches. Pressing the search key
 * prefixes the typed text with the city from the arguments and runs a Geocoder lookup on a
 * background thread. Back on the UI thread, the matches replace the shared results list and the
 * adapter's labels together. A tap on a row reports that address and closes the dialog.
 */
package com.evtanix.yuqing.view.dialog

import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import com.evtanix.yuqing.R
import com.evtanix.yuqing.common2.ToastUtils
import com.evtanix.yuqing.view.base.BaseDialog
import java.util.Locale

/**
 * Lets the user look up a place in the given city by name and hands the picked place's
 * coordinates and description to the listener. The lookup goes through the platform Geocoder.
 */
class SelectLocationDialog : BaseDialog() {

    interface LocationCallback {
        fun onLocationSelected(latitude: Double?, longitude: Double?, description: String?)
    }

    private var listener: LocationCallback? = null
    /**
     * Holds the addresses in the same order as the adapter's labels, so one row position indexes
     * both; it is changed only on the UI thread.
     */
    private val results = mutableListOf<Address>()

    fun setListener(listener: LocationCallback?) {
        this.listener = listener
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val ctx = inflater.context
        val city = arguments?.getString(CITY).orEmpty()
        val adapter = ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1)
        val input = EditText(ctx).apply {
            setHint(R.string.select_location_hint)
            setSingleLine()
            imeOptions = EditorInfo.IME_ACTION_SEARCH
        }
        // With city X and typed text "park" the query is "X park"; with no city, trim drops the
        // leading space. Returning true marks the action as handled.
        input.setOnEditorActionListener { v, _, _ ->
            search("$city ${v.text}".trim(), adapter)
            true
        }
        val list = ListView(ctx).apply {
            this.adapter = adapter
            setOnItemClickListener { _, _, position, _ ->
                val address = results[position]
                listener?.onLocationSelected(address.latitude, address.longitude, describe(address))
                dismissAllowingStateLoss()
            }
        }
        return LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            addView(input)
            addView(list)
        }
    }

    override fun onStart() {
        super.onStart()
        setWindowLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
            Gravity.BOTTOM, R.style.select_popupwindow_animation_down)
    }

    private fun search(query: String, adapter: ArrayAdapter<String>) {
        // The application context is taken before the thread starts, so the lookup doesn't touch
        // the fragment. The Geocoder call blocks on I/O, so it has to stay off the UI thread.
        val ctx = requireContext().applicationContext
        Thread {
            val found = mutableListOf<Address>()
            var failed = false
            // A null result counts as no matches, and at most MAX_RESULTS addresses are asked for.
            try {
                @Suppress("DEPRECATION")
                Geocoder(ctx, Locale.getDefault()).getFromLocationName(query, MAX_RESULTS)?.let { found.addAll(it) }
            } catch (e: Exception) {
                // Network or service failure: told apart from a lookup that found nothing.
                failed = true
            }
            // If the activity is gone, the matches are dropped; isAdded covers a dialog that was
            // dismissed while the lookup ran.
            activity?.runOnUiThread {
                if (!isAdded) return@runOnUiThread
                // Each search replaces the earlier matches rather than adding to them.
                results.clear()
                results.addAll(found)
                adapter.clear()
                adapter.addAll(results.map { describe(it) })
                // Only an empty result shows a toast: the error text when the lookup threw,
                // otherwise the no-match text.
                if (results.isEmpty()) {
                    ToastUtils.showToastRes(if (failed) R.string.load_from_web_error else R.string.select_location_none)
                }
            }
        }.start()
    }

    private fun describe(address: Address): String {
        // Falls back from the place name to the first address line, then to empty text, so a row
        // label is never null.
        return address.featureName ?: address.getAddressLine(0) ?: ""
    }

    companion object {
        private const val CITY = "city"
        private const val MAX_RESULTS = 10

        /**
         * The city may be null; the search then uses the typed text alone.
         */
        @JvmStatic
        fun newInstance(city: String?): SelectLocationDialog {
            return SelectLocationDialog().apply {
                arguments = Bundle().apply { putString(CITY, city) }
            }
        }
    }
}
