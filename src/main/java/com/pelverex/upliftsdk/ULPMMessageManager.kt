/*
 * Exposes MessageButtonContainer to React Native as the "ULPMMessage" view. The "configuration"
 * prop reads trip info, price and optional custom styles. It then sets the alignment of the
 * container's first child, installs a PriceTitleBuilder when a style is given, and configures the
 * message. Any exception on that path is swallowed, so a bad map skips the configure call instead
 * of crashing.
 */
package com.pelverex.upliftsdk

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.widget.LinearLayout
import androidx.core.text.HtmlCompat
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.ralletia.sdk.ULPMMessage

class ULPMMessageManager : SimpleViewManager<MessageButtonContainer>() {
  override fun getName():  String = REACT_CLASS

  override fun createViewInstance(reactContext: ThemedReactContext): MessageButtonContainer {
    return MessageButtonContainer(reactContext).apply {
      layoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
      )
    }
  }

  private fun createStringBuilder(style: ULPMStyle): ULPMMessage.ULPMTitleBuilder {
    return PriceTitleBuilder(style)
  }

  private fun setAlignment(message: ULPMMessage, alignment: TextAlignment) {
    val gravity = when (alignment) {
      TextAlignment.CENTER -> Gravity.CENTER
      TextAlignment.LEFT -> Gravity.START
      TextAlignment.RIGHT -> Gravity.END
    }
    message.gravity = gravity
  }

  class PriceTitleBuilder(private val paymentStyle: ULPMStyle) : ULPMMessage.ULPMTitleBuilder {
    override fun formatString(title: String, price: Double): CharSequence {
      // A null or unparsable color string gives null, so no color span is added.
      val color: Int? = runCatching { Color.parseColor(paymentStyle.color) }.getOrNull()
      val content: String? = paymentStyle.titleSchema

      val customizedMessage = when {
        // An empty or missing schema keeps the given title text.
        content.isNullOrEmpty() -> {
          SpannableString(title)
        }
        else -> {
          // Double.toString formats the price: 49.5 gives "49.5" and 50 gives "50.0".
          val rawHtml = content.replace("PRICE_PLACEHOLDER", price.toString())
          val htmlContent = HtmlCompat.fromHtml(rawHtml, HtmlCompat.FROM_HTML_MODE_LEGACY)
          SpannableString(htmlContent)
        }
      }

      color?.let { customizedMessage.setSpan(ForegroundColorSpan(it), 0, customizedMessage.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
      return TextUtils.concat(customizedMessage)
    }
  }

  @ReactProp(name = "configuration")
  fun configuration(view: MessageButtonContainer, configureMap: ReadableMap) {
    try {
      val tripInfoMap = configureMap.getMap("tripInfo")
      val tripInfo = readTripInfo(tripInfoMap!!)

      val priceMap = configureMap.getMap("price")
      val price = readPrice(priceMap!!)

      // Missing or unreadable styles give null, which means left alignment and no title builder.
      val style = runCatching { readStyle(configureMap.getMap("customStyles")!!) }.getOrNull()

      // This relies on MessageButtonContainer adding the message as its first child; any other
      // child type throws and is swallowed below.
      val container = view.getChildAt(0) as ULPMMessage
      val alignment = style?.alignment ?: TextAlignment.LEFT

      setAlignment(container, alignment)

      // Without a style, the message keeps whatever title builder it already had.
      style?.let { container.setTitleBuilder(createStringBuilder(it)) }
      container.configurePMMessageWithPrice(price, tripInfo, null)
    } catch (e: Throwable) {
      // Configuration errors are ignored
    }
  }

  companion object {
    private const val REACT_CLASS = "ULPMMessage"
  }
}
