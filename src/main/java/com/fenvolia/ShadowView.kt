package com.fenvolia

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.facebook.react.views.view.ReactViewGroup

/**
 * Draws a shadow behind its children: its bounds as a rounded rectangle in the shadow colour at the
 * shadow opacity, moved by the offset and blurred by the radius. Lengths come in dp and are kept in px.
 */
class ShadowView(context: Context, private val density: Float) : ReactViewGroup(context) {

    private val toPx: (Any?) -> Any? = { dp -> (dp as? Number)?.let { it.toFloat() * density } }

    var shadowColor: Any? by ObservedProperty(Color.BLACK)
    var shadowOpacity: Any? by ObservedProperty(0f, coercion = { (it as? Number)?.toFloat()?.coerceIn(0f, 1f) })
    var shadowRadius: Any? by ObservedProperty(0f, coercion = toPx)
    var shadowOffsetX: Any? by ObservedProperty(0f, coercion = toPx)
    var shadowOffsetY: Any? by ObservedProperty(0f, coercion = toPx)
    var borderRadius: Any? by ObservedProperty(0f, coercion = toPx)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        setWillNotDraw(false)
        // The blur is drawn in software only.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    override fun dispatchDraw(canvas: Canvas) {
        val opacity = (shadowOpacity as? Number)?.toFloat() ?: 0f
        val color = (shadowColor as? Number)?.toInt() ?: Color.BLACK
        if (opacity > 0f && Color.alpha(color) > 0) {
            val radius = (shadowRadius as? Number)?.toFloat() ?: 0f
            val dx = (shadowOffsetX as? Number)?.toFloat() ?: 0f
            val dy = (shadowOffsetY as? Number)?.toFloat() ?: 0f
            val corner = (borderRadius as? Number)?.toFloat() ?: 0f
            paint.color = Color.argb((Color.alpha(color) * opacity).toInt(), Color.red(color), Color.green(color), Color.blue(color))
            paint.maskFilter = if (radius > 0f) BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL) else null
            canvas.drawRoundRect(dx, dy, width + dx, height + dy, corner, corner, paint)
        }
        super.dispatchDraw(canvas)
    }
}
