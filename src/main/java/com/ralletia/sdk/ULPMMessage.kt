/*
 * A button that shows an offer message and hands its state to an OfferButtonController. The
 * controller gets lambdas that set this button's text and enabled flag, plus the view's hashCode
 * as an identifier. Setters forward configuration to the controller, and window attach and detach
 * events are passed on to it.
 */
package com.ralletia.sdk

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.ralletia.sdk.callback.ULOfferCallback
import com.ralletia.sdk.callback.ULPMMessageCallback
import com.ralletia.sdk.model.pub.ULError
import com.ralletia.sdk.model.pub.ULPMPrice
import com.ralletia.sdk.model.pub.ULPMTripInfo
import com.ralletia.sdk.offer.OfferButtonController
import com.ralletia.sdk.offer.OfferTitleType

class ULPMMessage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {
    private val presenter: OfferButtonController
    private var titleBuilder: ULPMTitleBuilder? = null
    private var clickListener: OnClickListener? = null
    private var fullScreenPresent: Boolean

    init {
        val holder = hashCode()
        presenter = OfferButtonController({ newTitle: CharSequence ->
            text = newTitle
        }, { enable: Boolean ->
            isEnabled = enable
        }, holder)
        fullScreenPresent = true
        // The button starts disabled and is enabled only through the controller's enable lambda.
        isEnabled = false
        // The real listener is installed on super once. The overridden setOnClickListener only
        // stores the caller's listener, so each click runs that listener first and then
        // onRemoveFromStack.
        super.setOnClickListener { view: View ->
            if (clickListener != null) {
                clickListener!!.onClick(view)
            }
            presenter.onRemoveFromStack(view)
        }
    }

    @Throws(ULError::class)
    fun configurePMMessageWithPrice(
        price: ULPMPrice,
        tripInfo: ULPMTripInfo,
        callback: ULOfferCallback?
    ) {
        presenter.requestOffer(
            price,
            tripInfo,
            callback
        )
    }

    fun getFullScreenPresent(): Boolean {
        return fullScreenPresent
    }

    fun getTitleBuilder(): ULPMTitleBuilder? {
        return titleBuilder
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The controller is told about attach after the view's own attach has run.
        presenter.onAttach()
    }

    override fun onDetachedFromWindow() {
        // On detach the order is reversed: the controller is notified before the view's own
        // teardown.
        presenter.onDetach()
        super.onDetachedFromWindow()
    }

    fun setFullScreenPresent(fullScreenPresent: Boolean) {
        // The controller is updated before the stored flag, so getFullScreenPresent returns the
        // new value only after setActive returns.
        presenter.setActive(fullScreenPresent)
        this.fullScreenPresent = fullScreenPresent
    }

    /**
     * Storing the listener instead of calling super keeps the internal click handler in place;
     * passing null clears only the caller's listener.
     */
    override fun setOnClickListener(clickListener: OnClickListener?) {
        this.clickListener = clickListener
    }

    fun setTitleBuilder(titleBuilder: ULPMTitleBuilder?) {
        presenter.setTitleBuilder(titleBuilder)
        this.titleBuilder = titleBuilder
    }

    fun setTitleFormatString(titleFormat: String) {
        presenter.setTitleFormat(titleFormat)
    }

    fun setTitleType(titleType: OfferTitleType) {
        presenter.setTitleType(titleType)
    }

    @Throws(ULError::class)
    fun setViewCallback(callback: ULPMMessageCallback?) {
        presenter.setCallback(callback)
    }

    fun useDefaultTitleFormat(useDefaultTitles: Boolean) {
        presenter.setUseDefaultTitleFormat(useDefaultTitles)
    }

    /**
     * Implemented by callers to turn a format string and a fee into the displayed title.
     */
    interface ULPMTitleBuilder {
        fun formatString(format: String, fee: Double): CharSequence
    }
}
