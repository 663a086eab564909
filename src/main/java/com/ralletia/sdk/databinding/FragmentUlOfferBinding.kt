/*
 * Inflates fragment_ul_offer and finds its close button, loading view and web view container once,
 * at construction.
 */
package com.ralletia.sdk.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.ralletia.sdk.R

/** The views of fragment_ul_offer. */
internal class FragmentUlOfferBinding private constructor(private val root: View) : ViewBinding {
    /**
     * The !! on each lookup makes a layout without one of these ids throw when inflate runs.
     */
    val closeButton: View = root.findViewById<View>(R.id.closeButton)!!
    val loadingView: View = root.findViewById<View>(R.id.loadingView)!!
    val webViewContainer: ViewGroup = root.findViewById<FrameLayout>(R.id.webViewContainer)!!

    override fun getRoot() = root

    companion object {
        /**
         * Passes a null parent, so the caller adds getRoot() to a view.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = FragmentUlOfferBinding(inflater.inflate(R.layout.fragment_ul_offer, null, false))
    }
}
