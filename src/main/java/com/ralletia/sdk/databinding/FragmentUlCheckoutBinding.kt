/*
 * Inflates fragment_ul_checkout and finds its close button, progress view and container once, when
 * the binding is built.
 */
package com.ralletia.sdk.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.ralletia.sdk.R

/** The views of fragment_ul_checkout. */
internal class FragmentUlCheckoutBinding private constructor(private val root: View) : ViewBinding {
    /**
     * Each lookup ends in !!, so a layout lacking one of these ids throws at construction.
     */
    val closeButton: View = root.findViewById<View>(R.id.closeButton)!!
    val loadingProgress: View = root.findViewById<View>(R.id.loadingProgress)!!
    val container: ViewGroup = root.findViewById<FrameLayout>(R.id.container)!!

    override fun getRoot() = root

    companion object {
        /**
         * Inflates with no parent; the caller attaches getRoot() itself.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = FragmentUlCheckoutBinding(inflater.inflate(R.layout.fragment_ul_checkout, null, false))
    }
}
