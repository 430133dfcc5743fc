/*
 * Animates the strokes of a kanji over a light grey copy of the whole character. In Continuous
 * mode all strokes grow as one line; in StrokeByStroke mode one stroke at a time is drawn, and
 * next and previous move between strokes. Setting strokes, mode, showIndicator or type calls
 * restartAnimation, which rebuilds the per-stroke paths at the view's size and animates progress
 * from 0 to 1. Each progress value rebuilds animatedPath and, if enabled, a red dot at the pen
 * tip, and onDraw paints the grey path, the animated part and the dot.
 */
package com.belmebex.kanjilookup

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.util.AttributeSet
import android.util.SizeF
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.belmebex.kanjilookup.dataclasses.KanjiStrokes
import kotlin.math.roundToLong
import kotlin.properties.Delegates

class StrokeAnimationView(context: Context, attrs: AttributeSet) : View(context, attrs) {
	enum class StrokeMode {
		Continuous, StrokeByStroke
	}

	var strokes: KanjiStrokes? by Delegates.observable<KanjiStrokes?>(null) { _, _, _ -> restartAnimation() }

	/**
	 * Each assignment also rebuilds path, the merge of all strokes, and totalLength, the summed
	 * length that Continuous mode uses for both drawing and duration.
	 */
	private var paths by Delegates.observable(listOf(Path())) { _, _, value ->
		path = value.fold(Path()) { acc, path ->
			acc.addPath(path)
			acc
		}
		totalLength = value.fold(0f) { acc, path -> acc + PathMeasure(path, false).length }
	}

	private var totalLength = 0f

	/**
	 * Index of the stroke animated in StrokeByStroke mode; next wraps from the last stroke back to
	 * 0, while previous stops at 0.
	 */
	private var currentIndex = 0

	/**
	 * Draws every stroke before currentIndex in full, plus the first t fraction of the current
	 * stroke: at t 0.5 on a stroke of length 120, 60 is drawn.
	 */
	private fun drawCurrentStroke(t: Float) {
		animatedPath.reset()

		// Shadows the field of the same name and measures distance along the current stroke only.
		val totalLength = currentLength * t

		if (currentIndex > 0) {
			paths.subList(0, currentIndex).forEach {
				animatedPath.addPath(it)
			}
		}

		// At the end the stroke is added whole and the dot is cleared, so no tip marker stays
		// behind.
		if (t == 1f) {
			animatedPath.addPath(paths[currentIndex])
			indicatorPath = Path()
			invalidate()
			return
		}

		val partialPath = Path()
		val currentPath = paths[currentIndex]

		val measure = PathMeasure(currentPath, false)
		measure.getSegment(0f, totalLength, partialPath, true)
		animatedPath.addPath(partialPath)

		if (showIndicator) {
			val indicator = Path()
			val position = FloatArray(2)
			// Only the position is used; the tangent is written into a throwaway array.
			measure.getPosTan(totalLength, position, FloatArray(2))
			indicator.addCircle(position[0], position[1], indicatorRadius, Path.Direction.CW)
			indicatorPath = indicator
		}

		invalidate()
	}

	// Draws all strokes up to the fraction t of their combined length
	private fun drawContinuousStroke(t: Float) {
		animatedPath.reset()
		// At the end the merged path is shown whole and the dot is cleared.
		if (t == 1f) {
			animatedPath = path
			indicatorPath = Path()
			invalidate()
			return
		}
		val desiredLength = t * totalLength

		var currentLength = 0f

		paths.mapNotNull {
			val measure = PathMeasure(it, false)
			val newLength = currentLength + measure.length
			// Strokes ending at or before the target are kept whole, the one crossing it is cut,
			// and later ones are dropped; lengths 100 and 100 at t 0.75 keep the first and 50 of
			// the second.
			if (newLength <= desiredLength) {

				currentLength = newLength
				it
			} else if (newLength > desiredLength && currentLength < desiredLength) {
				val remaining = desiredLength - currentLength

				val partialPath = Path()
				measure.getSegment(0f, remaining, partialPath, true)
				currentLength += remaining
				if (showIndicator) {
					val indicator = Path()
					val position = FloatArray(2)
					measure.getPosTan(remaining, position, FloatArray(2))
					indicator.addCircle(position[0], position[1], indicatorRadius, Path.Direction.CW)
					indicatorPath = indicator
				}
				partialPath
			} else null
		}.fold(Path()) { acc, path ->
			acc.addPath(path)
			acc
		}.also { animatedPath = it }

		invalidate()
	}

	fun next() {
		currentIndex = if (currentIndex < paths.size - 1) currentIndex + 1 else 0
		restartAnimation()
	}

	fun previous() {
		currentIndex = if (currentIndex > 0) currentIndex - 1 else 0
		restartAnimation()
	}

	/**
	 * The merge of all strokes, drawn in light grey under the animated part.
	 */
	var path = Path()
	/**
	 * Drawing rate in path units per second; restartAnimation uses 1 whenever this is zero or
	 * negative.
	 */
	var speed = 200f
	/**
	 * The animator sets this by name; each value redraws the view in the current mode.
	 */
	var progress by Delegates.observable(0f) { _, _, value ->
		if (mode == StrokeMode.Continuous) drawContinuousStroke(value)
		else drawCurrentStroke(value)
	}
	private var animatedPath = Path()
	private var indicatorPath = Path()
	private val indicatorRadius = 15f
	var showIndicator by Delegates.observable(false) { _, _, _ ->
		restartAnimation()
	}

	var type by Delegates.observable(StrokeAnimationViewType.ANIMATION) { _, _, _ ->
			currentIndex = 0
			restartAnimation()
	}

	var mode by Delegates.observable(StrokeMode.Continuous) { _, _, _ ->
		restartAnimation()
	}

	/**
	 * Length of the stroke at currentIndex, measured again on every read.
	 */
	private val currentLength: Float
		get() {
			val path = paths[currentIndex]
			val measure = PathMeasure(path, false)
			return measure.length
		}


	private val paint by lazy {
		Paint(Paint.ANTI_ALIAS_FLAG).apply {
			style = Paint.Style.STROKE
			strokeCap = Paint.Cap.ROUND
			strokeJoin = Paint.Join.ROUND
			strokeWidth = 12f
			color = Color.BLACK
		}
	}
	private val paintBG by lazy {
		Paint(Paint.ANTI_ALIAS_FLAG).apply {
			style = Paint.Style.STROKE
			strokeCap = Paint.Cap.ROUND
			strokeJoin = Paint.Join.ROUND
			strokeWidth = 12f
			color = Color.LTGRAY
		}
	}
	private val indicatorPaint by lazy {
		Paint(Paint.ANTI_ALIAS_FLAG).apply {
			style = Paint.Style.FILL
			color = Color.RED
		}
	}
	private val indicatorStrokePaint by lazy {
		Paint(Paint.ANTI_ALIAS_FLAG).apply {
			style = Paint.Style.STROKE
			strokeWidth = 3f
			color = Color.WHITE
		}
	}

	/**
	 * A new animator is created on each restart; the running one is cancelled first, so two
	 * animators never drive progress at once.
	 */
	private var animator = ObjectAnimator()

	@SuppressLint("AnimatorKeep")
	fun restartAnimation() {
		this.requestLayout()
		// With no strokes, a single empty Path keeps paths non-empty, so index 0 and currentLength
		// still have a path to read.
		paths = strokes?.toPaths(SizeF(width.toFloat(), height.toFloat())) ?: listOf(Path())

		if (animator.isRunning) {
			animator.cancel()
		}
		animator = ObjectAnimator.ofFloat(this, "progress", 0f, 1f)

		val normalizedSpeed = if (speed > 0) speed else 1f

		// Duration in milliseconds is length divided by speed: 400 units at speed 200 gives 2000
		// ms.
		val duration = if(mode == StrokeMode.Continuous) totalLength / normalizedSpeed * 1000 else currentLength / normalizedSpeed * 1000
		animator.duration = duration.roundToLong()
		animator.interpolator = LinearInterpolator()
		animator.start()
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		setBackgroundColor(ContextCompat.getColor(context, R.color.canvasGray))
		// Tapping the view replays the animation from the start.
		setOnClickListener { restartAnimation() }
	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		// Keeps the animator from driving progress on a view that has been removed.
		animator.cancel()
	}

	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)
		canvas.drawPath(path, paintBG)
		canvas.drawPath(animatedPath, paint)
		if (showIndicator) {
			canvas.drawPath(indicatorPath, indicatorPaint)
			canvas.drawPath(indicatorPath, indicatorStrokePaint)
		}
	}

	override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
		super.onSizeChanged(width, height, oldWidth, oldHeight)
		// Ignores zero sizes; any real size rebuilds the paths for the new dimensions by
		// restarting.
		if (width <= 0 || height <= 0) return
		restartAnimation()
	}
}
