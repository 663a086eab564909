package com.lansano.otpublishers.headless.cmp.ui

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.lansano.otpublishers.headless.Internal.StringHelper
import com.lansano.otpublishers.headless.Internal.Helper.RtlHelper
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.UI.Helper.TypefaceHelper
import com.lansano.otpublishers.headless.UI.UIProperty.FontProperty
import com.lansano.otpublishers.headless.UI.UIProperty.PCUIProperty

/**
 * Applies the summary title/description text style to a text view.
 *
 */
internal object TextStyleHelper {
    /**
     * Apply the summary title/description text style to the text view, or hide it when it is not visible
     *
     * @param textView      The [TextView] in which style to be applied
     * @param configuration Configuration holding the custom font typefaces
     * @param uiSettings    UI properties holding the text style to be applied
     */
    fun applyTextStyle(textView: TextView, configuration: OTConfiguration?, uiSettings: PCUIProperty) {
        // A hidden view returns before any styling, so its previous colour, size and typeface stay
        // as they were.
        if (!uiSettings.isVisible) {
            textView.visibility = View.GONE
            return
        } else {
            textView.visibility = View.VISIBLE
        }
        val textProperty = uiSettings.summaryTitleDescriptionTextProperty
        // Color.parseColor throws IllegalArgumentException on an unparseable string, so textColor
        // must be a valid colour such as "#RRGGBB".
        textView.setTextColor(Color.parseColor(textProperty.textColor))
        if (textProperty.fontProperty.textSize != null) {
            textView.textSize = textProperty.fontProperty.textSize!!.toFloat()
        }
        val fontProperty = textProperty.fontProperty
        // A custom typeface from the configuration wins. fontFamily and fontStyle are used only
        // when otFontFamily is empty, the configuration is null, or no typeface is mapped.
        val otFontFamily: Typeface? =
            if (!StringHelper.isNullOrEmpty(fontProperty.otFontFamily) && configuration != null) {
                configuration.getOtTypeFaceMap(fontProperty.otFontFamily)
            } else {
                null
            }
        if (otFontFamily != null) {
            textView.typeface = otFontFamily
        } else {
            val fontStyle = FontProperty.resolveStyle(textView, fontProperty.fontStyle)
            if (!StringHelper.isNullOrEmpty(fontProperty.fontFamily)) {
                textView.typeface = Typeface.create(fontProperty.fontFamily, fontStyle)
            } else {
                TypefaceHelper.applyStyle(textView, fontStyle)
            }
        }
        // Right-to-left layouts align to the view end, and all others are centred.
        val alignment = if (RtlHelper.isRtl(
                textView.context
            )
        ) View.TEXT_ALIGNMENT_VIEW_END else View.TEXT_ALIGNMENT_CENTER
        textView.textAlignment = alignment
    }
}
