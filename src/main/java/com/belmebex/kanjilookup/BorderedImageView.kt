/*
 * Image view that draws a rectangular outline over its image only while selected. The colour and
 * width properties feed one shared paint, and changing either one updates that paint and redraws.
 */
package com.belmebex.kanjilookup

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import kotlin.properties.Delegates

class BorderedImageView(context: Context, attrs: AttributeSet) : AppCompatImageView(context, attrs) {
	private var borderColor by Delegates.observable(Color.RED) { _, _, value ->
		paint.color = value
		invalidate()
	}

	private var strokeWidth by Delegates.observable(4f) { _, _, value ->
		paint.strokeWidth = value
		invalidate()
	}

	/**
	 * Built lazily from the current colour and width; the observable setters write into this same
	 * Paint, so onDraw always uses their latest values.
	 */
	private val paint by lazy {
		Paint().apply {
			style = Paint.Style.STROKE
			color = borderColor
			strokeWidth = this@BorderedImageView.strokeWidth
		}
	}

	override fun onDraw(canvas: Canvas?) {
		super.onDraw(canvas)
		if (isSelected) {
			// Inset by half the stroke so the whole border stays inside the view
			val rectF = RectF(0f, 0f, width.toFloat(), height.toFloat())
			// A 4 px stroke is inset by 2 on each side, so the rectangle runs from 2 to width
			// minus 2.
			rectF.inset(strokeWidth / 2f, strokeWidth / 2f)
			canvas?.drawRect(rectF, paint)
		}
	}

	/**
	 * Whether the border is drawn depends only on the selection state, so each change needs a
	 * redraw.
	 */
	override fun setSelected(selected: Boolean) {
		super.setSelected(selected)
		invalidate()
	}
}
