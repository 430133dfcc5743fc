package com.belmebex.kanjilookup;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.PreferenceManager;

import collections.CollectionsKt;

import com.google.mlkit.vision.digitalink.DigitalInkRecognition;
import com.google.mlkit.vision.digitalink.DigitalInkRecognitionModel;
import com.google.mlkit.vision.digitalink.DigitalInkRecognitionModelIdentifier;
import com.belmebex.kanjilookup.DigitalInkRecognizer;
import com.google.mlkit.vision.digitalink.DigitalInkRecognizerOptions;
import com.google.mlkit.vision.digitalink.Ink;

import common.DownloadConditions;
import common.RemoteModelManager;

import internal.DefaultConstructorMarker;
import internal.Intrinsics;

import tasks.Task;
import tasks.Tasks;

/**
 * Wraps one ink recognizer and its model. Whether the model is present is cached in
 * modelDownloaded and also recorded in shared preferences.
 */
public final class HandwritingRecognizer {
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);
    private final RemoteModelManager remoteModelManager;
    private final DigitalInkRecognitionModel model;
    private final DigitalInkRecognizer recognizer;
    /**
     * Starts false and is set only after a check or download reports the model present. Nothing
     * resets it.
     */
    private boolean modelDownloaded;

    public HandwritingRecognizer() {
        DigitalInkRecognitionModel model = DigitalInkRecognitionModel.builder(DigitalInkRecognitionModelIdentifier.M4).a();
        Intrinsics.e(model, "builder(DigitalInkRecogn\u2026delIdentifier.JA).build()");
        this.model = model;
        DigitalInkRecognizer recognizer = DigitalInkRecognition.getClient(DigitalInkRecognizerOptions.builder(this.model).a());
        Intrinsics.e(recognizer, "getClient(DigitalInkReco\u2026s.builder(model).build())");
        this.recognizer = recognizer;
        RemoteModelManager manager = RemoteModelManager.b();
        Intrinsics.e(manager, "getInstance()");
        this.remoteModelManager = manager;
    }

    /**
     * The download that may follow the check is not returned here, so callers learn it finished
     * only through isModelDownloaded.
     */
    public final Task ensureModelDownloaded(Context context) {
        Intrinsics.f(context, "context");
        Task task = this.checkModelDownloaded().b(result -> onModelDownloadResult(this, context, result));
        Intrinsics.e(task, "checkIsModelDownloaded()\u2026}\n            }\n        }");
        return task;
    }

    public final Task recognize(Ink ink) {
        Intrinsics.f(ink, "ink");
        Task task;
        // When ink.b() is empty, this resolves at once with an empty list and skips the model
        // check.
        if (ink.b().isEmpty()) {
            task = Tasks.forResult(CollectionsKt.e());
            Intrinsics.e(task, "forResult(emptyList())");
            return task;
        } else {
            task = this.checkModelDownloaded().q(downloaded -> recognizeIfDownloaded(this, ink, (Boolean) downloaded));
            Intrinsics.e(task, "checkIsModelDownloaded()\u2026k.run()\n                }");
            return task;
        }
    }

    private final Task checkModelDownloaded() {
        Task task = this.remoteModelManager.c(this.model);
        Intrinsics.e(task, "remoteModelManager.isModelDownloaded(model)");
        return task;
    }

    /**
     * Reflects only checks and downloads made through this instance, not the stored preference.
     */
    public final boolean isModelDownloaded() {
        return this.modelDownloaded;
    }

    // Starts the model download unless the check reported it as already present.
    private static final void onModelDownloadResult(HandwritingRecognizer recognizer, Context context, Task task) {
        // Any result other than exactly TRUE starts a download, including null.
        if (Intrinsics.areEqual(task.m(), Boolean.TRUE)) {
            recognizer.modelDownloaded = true;
            return;
        }
        // A failed download is only logged. The flag stays false and the preference is not
        // written.
        recognizer.remoteModelManager.download(recognizer.model, new DownloadConditions.Builder().a())
                .q(result -> saveDownloadedFlag(context, recognizer, (Void) result))
                .d(error -> logDownloadError(error));
    }

    private static final Task saveDownloadedFlag(Context context, HandwritingRecognizer recognizer, Void unused) {
        SharedPreferences.Editor editor = PreferenceManager.b(context).edit();
        // The preference and the field are both set only after a successful download.
        editor.putBoolean(context.getString(R.string.preferences_handwritingModelDownloaded), true);
        editor.apply();
        recognizer.modelDownloaded = true;
        return Tasks.forResult(Boolean.TRUE);
    }

    private static final void logDownloadError(Exception error) {
        Log.e("MLKD.MLKitRecognizer", "Error while downloading the model: " + error);
    }

    private static final Task recognizeIfDownloaded(HandwritingRecognizer recognizer, Ink ink, Boolean downloaded) {
        // Throws if the check produced null instead of a boolean.
        Intrinsics.checkNotNull(downloaded);
        // A missing model yields an empty list instead of an error, and recognition never starts a
        // download itself.
        if (!downloaded) {
            return Tasks.forResult(CollectionsKt.e());
        }
        return new RecognitionTask(recognizer.recognizer, ink).run();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
