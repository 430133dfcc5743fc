/*
 * Shows the stroke-order animation for one kanji and applies the user's saved settings to it.
 * onCreateView inflates the binding. onResume reads the speed, indicator flag and animation mode
 * and applies them to the animation view and the speed seek bar. Setting the character goes
 * through StrokeRedrawObserver, which pushes the strokes into the view. In stroke-by-stroke mode
 * the seek bar is hidden and buttons step through strokes; otherwise releasing the seek bar
 * changes the speed and saves it.
 */
package com.belmebex.kanjilookup.strokes;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import app.databinding.FragmentStrokesAnimationBinding;
import app.kanji.RealmKanjiCharacter;

import com.belmebex.kanjilookup.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

public final class StrokesAnimationFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {
    private FragmentStrokesAnimationBinding binding;

    /**
     * Holds the current character; each setValue call triggers StrokeRedrawObserver.afterChange.
     */
    final private ReadWriteProperty characterDelegate;

    public StrokesAnimationFragment() {
        // The initial null is not passed through afterChange, so nothing is drawn until
        // setCharacter is called.
        characterDelegate = new StrokeRedrawObserver(null, this);
    }

    public void setCharacter(RealmKanjiCharacter value) {
        // delegatedProperties[0] is the KProperty describing "character", which the observer
        // receives as its property argument.
        characterDelegate.setValue(this, delegatedProperties[0], value);
    }

    /**
     * Called only for stroke-by-stroke mode. It hides the speed control and shows manual controls
     * that drive the animation view directly.
     */
    private void setupStrokeControls() {
        this.getBinding().strokeSpeedSeekBar.setVisibility(View.GONE);
        this.getBinding().prevButton.setVisibility(View.VISIBLE);
        this.getBinding().nextButton.setVisibility(View.VISIBLE);
        this.getBinding().replayButton.setVisibility(View.VISIBLE);
        this.getBinding().prevButton.setOnClickListener(view -> {
            StrokesAnimationFragment.this.getBinding().strokesAnimationView.previousStroke();
        });
        this.getBinding().nextButton.setOnClickListener(view -> {
            StrokesAnimationFragment.this.getBinding().strokesAnimationView.nextStroke();
        });
        this.getBinding().replayButton.setOnClickListener(view -> {
            StrokesAnimationFragment.this.getBinding().strokesAnimationView.reloadAnimation();
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentStrokesAnimationBinding.inflate(inflater, container, false);
        ConstraintLayout root = this.getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding here makes any later getBinding call fail, including a setCharacter
        // that brings strokes.
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        android.content.Context context;
        // requireContext throws when the fragment is detached; only the older-API branch can yield
        // null and reach the early return.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context = this.requireContext();
        } else {
            context = this.getContext();
        }

        if (context == null) {
            return;
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults when nothing is saved: speed 200, indicator shown.
        int speed = preferences.getInt(this.getString(R.string.preferences_speedKey), 200);
        boolean showIndicator = preferences.getBoolean(this.getString(R.string.preferences_showIndicatorKey), true);
        this.getBinding().strokesAnimationView.setShowIndicator(showIndicator);

        // The seek bar and the view get the same value so the control matches the running speed;
        // onStopTrackingTouch saves under this same key.
        this.getBinding().strokeSpeedSeekBar.setProgress(speed);
        this.getBinding().strokesAnimationView.setSpeed(speed);
        this.getBinding().strokeSpeedSeekBar.setOnSeekBarChangeListener(this);
        int color = ContextCompat.getColor(context, R.color.colorPrimary);
        // SRC_IN keeps each drawable's shape and alpha but replaces its color with colorPrimary,
        // for both the track and the thumb.
        this.getBinding().strokeSpeedSeekBar.getProgressDrawable().setColorFilter(new android.graphics.PorterDuffColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN));
        this.getBinding().strokeSpeedSeekBar.getThumb().setColorFilter(new android.graphics.PorterDuffColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN));

        String mode = this.getString(R.string.preferences_strokeAnimationModeKey);
        Intrinsics.checkNotNullExpressionValue(mode, "getString(R.string.prefe\u2026s_strokeAnimationModeKey)");
        // The mode is stored as a string. "0", a missing value or anything that isn't an integer
        // (for example "abc", where toIntOrNull gives null) maps to 0 and Continuous. Any other
        // integer, such as "1", selects StrokeByStroke.
        String value = preferences.getString(mode, "0");
        Integer preferenceValueNum = StringsKt.toIntOrNull(value != null ? value : "0");
        int preferenceValue = preferenceValueNum != null ? preferenceValueNum.intValue() : 0;
        StrokeAnimationView.StrokeMode finalMode = preferenceValue == 0 ? StrokeAnimationView.StrokeMode.Continuous : StrokeAnimationView.StrokeMode.StrokeByStroke;

        // In continuous mode the controls keep the visibility set by the layout.
        if (finalMode == StrokeAnimationView.StrokeMode.StrokeByStroke) {
            this.setupStrokeControls();
        }

        this.getBinding().strokesAnimationView.setMode(finalMode);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Required by the listener interface; nothing happens at drag start.
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        // Speed changes only when the drag ends, then the animation restarts. It is saved under
        // the same key that onResume reads.
        this.getBinding().strokesAnimationView.setSpeed(seekBar.getProgress());
        this.getBinding().strokesAnimationView.reloadAnimation();

        SharedPreferences.Editor editor;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            editor = PreferenceManager.getDefaultSharedPreferences(this.requireContext()).edit();
        } else {
            editor = PreferenceManager.getDefaultSharedPreferences(this.requireContext()).edit();
        }

        editor.putInt(this.getString(R.string.preferences_speedKey), seekBar.getProgress());
        // apply writes the preference asynchronously, so this UI callback does not wait on
        // storage.
        editor.apply();
    }

    /**
     * binding is set only from onCreateView until onDestroyView clears it.
     */
    public final FragmentStrokesAnimationBinding getBinding() {
        FragmentStrokesAnimationBinding b = binding;
        Intrinsics.checkNotNull(b);
        return b;
    }

    /**
     * Reflection metadata for the delegated "character" property; setCharacter passes entry 0 to
     * the delegate.
     */
    final static KProperty[] delegatedProperties = new KProperty[]{
            Reflection.mutableProperty1(
                    new MutablePropertyReference1Impl(
                            StrokesAnimationFragment.class,
                            "character",
                            "getCharacter()Lcom/belmebex/kanjilookup/dataclasses/KanjiCharacter;",
                            0)
            )
    };
}
