/*
 * Displays the stroke animation for the character the activity sets and applies the user's
 * animation preferences. Setting character parses its stroke paths into a StrokeSet for the
 * animation view. Each onResume reads the stored speed, indicator flag and mode, tints the speed
 * bar, and in stroke-by-stroke mode shows manual step buttons. Releasing the seek bar applies the
 * new speed, restarts the animation and saves the value, so the next onResume restores it. The
 * binding exists only between onCreateView and onDestroyView, and every member that touches the
 * view relies on that window.
 */
package com.belmebex.kanjilookup

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.belmebex.kanjilookup.dataclasses.KanjiCharacter
import com.belmebex.kanjilookup.dataclasses.StrokeSet
import databinding.FragmentStrokesAnimationBinding
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class StrokesAnimationFragment : Fragment(), SeekBar.OnSeekBarChangeListener {
    private var _binding: FragmentStrokesAnimationBinding? = null
    var character: KanjiCharacter? by CharacterDelegate(character = null)

    /**
     * Throws if read before onCreateView or after onDestroyView, including from the character
     * delegate.
     */
    val binding get() = _binding!!

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // The raw progress value is used as the view's speed unit with no scaling.
        binding.strokeAnimationView.speed = seekBar!!.progress
        binding.strokeAnimationView.restartAnimation()

        // Both branches read the same default preferences; requireActivity throws if the fragment
        // is detached.
        val sharedPrefs = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            PreferenceManager.getDefaultSharedPreferences(requireActivity())
        else
            PreferenceManager.getDefaultSharedPreferences(context)

        val speedPrefs = sharedPrefs.edit()
        speedPrefs.putInt(getString(R.string.preferences_speedKey), seekBar.progress)
        speedPrefs.apply()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        _binding = FragmentStrokesAnimationBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun setupControls() {
        binding.speedSeekBar.visibility = View.GONE
        binding.playButton.visibility = View.VISIBLE
        binding.pauseButton.visibility = View.VISIBLE
        binding.resetButton.visibility = View.VISIBLE

        binding.playButton.setOnClickListener { _ -> binding.strokeAnimationView.previous() }
        binding.pauseButton.setOnClickListener { _ -> binding.strokeAnimationView.next() }
        binding.resetButton.setOnClickListener { _ -> binding.strokeAnimationView.restartAnimation() }
    }

    override fun onResume() {
        super.onResume()

        // On older SDKs a null context ends onResume early with no preferences applied.
        val context = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { requireContext() } else { context } ?: return

        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

        // With nothing saved yet, speed is 200 for both the seek bar and the view.
        val speed = sharedPreferences.getInt(getString(R.string.preferences_speedKey), 200)
        val showIndicator = sharedPreferences.getBoolean(getString(R.string.preferences_showIndicatorKey), true)

        binding.strokeAnimationView.showIndicator = showIndicator
        binding.speedSeekBar.progress = speed
        binding.strokeAnimationView.speed = speed
        // Progress is set before this listener is attached, so restoring the saved value does not
        // save it back.
        binding.speedSeekBar.setOnSeekBarChangeListener(this)
        // SRC_IN keeps each drawable's shape and alpha while replacing its color with the primary
        // color.
        binding.speedSeekBar.progressDrawable.colorFilter = PorterDuffColorFilter(
            ContextCompat.getColor(context, R.color.colorPrimary),
            PorterDuff.Mode.SRC_IN
        )
        binding.speedSeekBar.thumb.colorFilter = PorterDuffColorFilter(
            ContextCompat.getColor(context, R.color.colorPrimary),
            PorterDuff.Mode.SRC_IN
        )

        // Stored mode: 0 plays continuously, anything else steps stroke by stroke
        val key = getString(R.string.preferences_strokeAnimationModeKey)
        val defaultValue = "0"
        val value = sharedPreferences.getString(key, defaultValue) ?: defaultValue
        // Stored "1" gives 1 and stroke-by-stroke; a missing key gives "0", and a non-numeric
        // string such as "abc" gives 0, both continuous.
        val storedPreference = value.toIntOrNull() ?: 0

        val mode = if (storedPreference == 0)
            StrokeAnimationView.StrokeMode.Continuous
        else
            StrokeAnimationView.StrokeMode.StrokeByStroke

        // Controls are only set up in this mode; nothing here hides them again when the mode is
        // continuous.
        if (mode == StrokeAnimationView.StrokeMode.StrokeByStroke)
            setupControls()
        binding.strokeAnimationView.mode = mode
    }

    // Loads the strokes of a newly set character into the animation view
    private inner class CharacterDelegate(character: KanjiCharacter?) : ObservableProperty<KanjiCharacter?>(character) {
        override fun afterChange(property: KProperty<*>, oldValue: KanjiCharacter?, newValue: KanjiCharacter?) {
            // A null character or null strokes leaves the view's previous strokes in place.
            val strokes = newValue?.strokes
            if (strokes != null) {
                val parsedStrokes = StrokeSet(strokes.paths)
                binding.strokeAnimationView.strokes = parsedStrokes
            }
        }
    }
}
