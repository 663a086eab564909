/*
 * Gives fragments a view binding built by the constructor's inflater function when the view is
 * created, exposes it through binding while the view exists, and clears it in onDestroyView so the
 * fragment holds no views after they are destroyed.
 */
package com.ralletia.sdk.util.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * Base fragment that inflates its view binding and drops it when the view is destroyed.
 */

typealias BindingInflater<T> = (LayoutInflater) -> T

@Suppress("unused")
abstract class BaseFragment<Binding : ViewBinding>(
    private val bindingInflater: BindingInflater<Binding>,
) : Fragment() {

    private var _binding: Binding? = null

    /**
     * Throws when read before onCreateView or after onDestroyView.
     */
    protected val binding: Binding
        get() = _binding ?: throw RuntimeException("Binding is not available yet.")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = getBindingInflater().invoke(layoutInflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }


    open fun getBindingInflater(): BindingInflater<Binding> {
        return bindingInflater
    }


}
