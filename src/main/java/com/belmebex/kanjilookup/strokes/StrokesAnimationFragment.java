package com.belmebex.kanjilookup.strokes;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import ba.e_2;

import app.databinding.FragmentStrokesAnimationBinding;
import app.kanji.RealmKanjiCharacter;

import com.belmebex.kanjilookup.R;

import s9.l_2;
import s9.o_2;
import s9.w_2;

import z9.h_2;

/**
 * Shows the stroke animation for one character and saves the speed chosen on its own seek bar.
 */
public final class StrokesAnimationFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {
    private FragmentStrokesAnimationBinding binding;

    final private v9.c_2 characterDelegate;

    public StrokesAnimationFragment() {
        v9.a_2 delegates = v9.a_2.a;
        // Every assignment to the character goes through this delegate, which holds this fragment
        // and draws the new strokes on the animation view.
        characterDelegate = new StrokeRedrawObserver(null, this);
    }

    /**
     * If the new character has a stroke base, the observer calls getBinding at once, so the view
     * must exist.
     */
    public void setCharacter(RealmKanjiCharacter value) {
        characterDelegate.a(this, delegatedProperties[0], value);
    }

    /**
     * Used only in stroke-by-stroke mode. The speed bar is hidden because the user steps through
     * the strokes with these buttons.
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
        l_2.f(inflater, "inflater");

        // attachToRoot is false because the returned root is added to the container by the
        // fragment host, not here.
        binding = FragmentStrokesAnimationBinding.inflate(inflater, container, false);
        ConstraintLayout root = this.getBinding().getRoot();
        l_2.e(root, "binding.root");
        return root;
    }

    @Override
    public void J0() {
        super.J0();
        // From here until the next onCreateView, getBinding has nothing to return.
        binding = null;
    }

    @Override
    public void Z0() {
        super.Z0();

        android.content.Context context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context = this.H1();
        } else {
            context = this.t();
        }

        // Without a context, nothing below runs, and the view keeps its defaults.
        if (context == null) {
            return;
        }

        SharedPreferences preferences = androidx.preference.l_2.b(context);
        // 200 is used when no speed has been saved. The same value goes to the seek bar and the
        // view, so they start in step.
        int speed = preferences.getInt(this.getString(R.string.preferences_speedKey), 200);
        boolean showIndicator = preferences.getBoolean(this.getString(R.string.preferences_showIndicatorKey), true);
        this.getBinding().strokesAnimationView.setShowIndicator(showIndicator);

        this.getBinding().strokeSpeedSeekBar.setProgress(speed);
        this.getBinding().strokesAnimationView.setSpeed(speed);
        // Only onStopTrackingTouch acts, so this setProgress call does not write the preference
        // back.
        this.getBinding().strokeSpeedSeekBar.setOnSeekBarChangeListener(this);
        int color = androidx.core.content.a_2.c(context, R.color.colorPrimary);
        this.getBinding().strokeSpeedSeekBar.getProgressDrawable().setColorFilter(new android.graphics.PorterDuffColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN));
        this.getBinding().strokeSpeedSeekBar.getThumb().setColorFilter(new android.graphics.PorterDuffColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN));

        String mode = this.getString(R.string.preferences_strokeAnimationModeKey);
        l_2.e(mode, "getString(R.string.prefe\u2026s_strokeAnimationModeKey)");
        // The mode is stored as a string. A null value becomes "0", and a null number becomes 0.
        // Only 0 gives Continuous; for example, 1 gives StrokeByStroke.
        String value = preferences.getString(mode, "0");
        Integer preferenceValueNum = e_2.b(value != null ? value : "0");
        int preferenceValue = preferenceValueNum != null ? preferenceValueNum.intValue() : 0;
        StrokeAnimationView.StrokeMode finalMode = preferenceValue == 0 ? StrokeAnimationView.StrokeMode.Continuous : StrokeAnimationView.StrokeMode.StrokeByStroke;

        if (finalMode == StrokeAnimationView.StrokeMode.StrokeByStroke) {
            this.setupStrokeControls();
        }

        this.getBinding().strokesAnimationView.setMode(finalMode);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        l_2.f(seekBar, "seekBar");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        l_2.f(seekBar, "seekBar");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        l_2.f(seekBar, "seekBar");
        // Speed changes only when the drag ends, then the animation restarts. It is saved under
        // the same key that Z0 reads.
        this.getBinding().strokesAnimationView.setSpeed(seekBar.getProgress());
        this.getBinding().strokesAnimationView.reloadAnimation();

        SharedPreferences.Editor editor;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            editor = androidx.preference.l_2.b(this.H1()).edit();
        } else {
            editor = androidx.preference.l_2.b(this.H1()).edit();
        }

        editor.putInt(this.getString(R.string.preferences_speedKey), seekBar.getProgress());
        editor.apply();
    }

    /**
     * binding is set only from onCreateView until J0 clears it.
     */
    public final FragmentStrokesAnimationBinding getBinding() {
        FragmentStrokesAnimationBinding b = binding;
        l_2.c(b);
        return b;
    }

    /**
     * Entry 0 describes the "character" property and is passed to the delegate on each set.
     */
    final static h_2[] delegatedProperties = new h_2[]{
            w_2.d(
                    new o_2(
                            StrokesAnimationFragment.class,
                            "character",
                            "getCharacter()Lcom/belmebex/kanjilookup/dataclasses/KanjiCharacter;",
                            0)
            )
    };
}
