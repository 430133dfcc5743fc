/*
 * Recognises handwritten Japanese ink with ML Kit's digital ink recognizer and manages its model
 * download. The constructor builds the Japanese model, a recognizer client for it and the remote
 * model manager. ensureModelDownloaded checks for the model and starts a download when it is
 * missing, recording success in the modelDownloaded flag and in shared preferences. recognize
 * checks the model again on each call and returns candidates only when it is present, otherwise an
 * empty list.
 */
package com.belmebex.kanjilookup;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.PreferenceManager;

import kotlin.collections.CollectionsKt;

import com.google.mlkit.vision.digitalink.DigitalInkRecognition;
import com.google.mlkit.vision.digitalink.DigitalInkRecognitionModel;
import com.google.mlkit.vision.digitalink.DigitalInkRecognitionModelIdentifier;
import com.google.mlkit.vision.digitalink.DigitalInkRecognizer;
import com.google.mlkit.vision.digitalink.DigitalInkRecognizerOptions;
import com.google.mlkit.vision.digitalink.Ink;

import com.google.mlkit.common.model.DownloadConditions;
import com.google.mlkit.common.model.RemoteModelManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class MlKitRecognizer {
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);
    private final RemoteModelManager remoteModelManager;
    private final DigitalInkRecognitionModel model;
    private final DigitalInkRecognizer recognizer;
    /**
     * Read only through isModelDownloaded; recognize asks the model manager itself on each call
     * instead of using this flag.
     */
    private boolean modelDownloaded;

    public MlKitRecognizer() {
        DigitalInkRecognitionModel model = DigitalInkRecognitionModel.builder(DigitalInkRecognitionModelIdentifier.JA).build();
        Intrinsics.checkNotNullExpressionValue(model, "builder(DigitalInkRecogn\u2026delIdentifier.JA).build()");
        this.model = model;
        DigitalInkRecognizer recognizer = DigitalInkRecognition.getClient(DigitalInkRecognizerOptions.builder(this.model).build());
        Intrinsics.checkNotNullExpressionValue(recognizer, "getClient(DigitalInkReco\u2026s.builder(model).build())");
        this.recognizer = recognizer;
        RemoteModelManager manager = RemoteModelManager.getInstance();
        Intrinsics.checkNotNullExpressionValue(manager, "getInstance()");
        this.remoteModelManager = manager;
    }

    public final Task ensureModelDownloaded(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The returned task is the check itself, so it completes when the check does, not when a
        // download started from it finishes.
        Task task = this.checkModelDownloaded().addOnCompleteListener(result -> onModelCheckResult(this, context, result));
        Intrinsics.checkNotNullExpressionValue(task, "checkIsModelDownloaded()\u2026}\n            }\n        }");
        return task;
    }

    public final Task recognize(Ink ink) {
        Intrinsics.checkNotNullParameter(ink, "ink");
        Task task;
        // When ink.getStrokes() is empty, this resolves at once with an empty list and skips the model
        // check.
        if (ink.getStrokes().isEmpty()) {
            task = Tasks.forResult(CollectionsKt.emptyList());
            Intrinsics.checkNotNullExpressionValue(task, "forResult(emptyList())");
            return task;
        } else {
            // Runs only if the check succeeds; a failed check makes the returned task fail.
            task = this.checkModelDownloaded().onSuccessTask(downloaded -> recognizeIfDownloaded(this, ink, (Boolean) downloaded));
            Intrinsics.checkNotNullExpressionValue(task, "checkIsModelDownloaded()\u2026k.run()\n                }");
            return task;
        }
    }

    private final Task checkModelDownloaded() {
        Task task = this.remoteModelManager.isModelDownloaded(this.model);
        Intrinsics.checkNotNullExpressionValue(task, "remoteModelManager.isModelDownloaded(model)");
        return task;
    }

    public final boolean isModelDownloaded() {
        return this.modelDownloaded;
    }

    // Starts the model download unless the check reported it as already present.
    private static final void onModelCheckResult(MlKitRecognizer recognizer, Context context, Task task) {
        // Any result other than TRUE, including null, starts a download.
        if (Intrinsics.areEqual(task.getResult(), Boolean.TRUE)) {
            recognizer.modelDownloaded = true;
            return;
        }
        // Default DownloadConditions set no network or charging requirement for the download.
        recognizer.remoteModelManager.download(recognizer.model, new DownloadConditions.Builder().build())
                .onSuccessTask(result -> saveDownloadedFlag(context, recognizer, result))
                .addOnFailureListener(error -> logDownloadError(error));
    }

    /**
     * Stores the flag under a key taken from a string resource; apply writes it in the background.
     * Returning a finished task keeps the onSuccessTask chain going.
     */
    private static final Task saveDownloadedFlag(Context context, MlKitRecognizer recognizer, Void unused) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(context.getString(R.string.preferences_handwritingModelDownloaded), true);
        editor.apply();
        recognizer.modelDownloaded = true;
        return Tasks.forResult(Boolean.TRUE);
    }

    /**
     * Failures are only logged; modelDownloaded stays false, and the task returned by
     * ensureModelDownloaded is not affected.
     */
    private static final void logDownloadError(Exception error) {
        Log.e("MLKD.MLKitRecognizer", "Error while downloading the model: " + error);
    }

    /**
     * A false result yields an empty candidate list, just as empty ink does, so callers cannot
     * tell a missing model from ink with no strokes; otherwise InkRecognizer runs with this
     * instance's recognizer client.
     */
    private static final Task recognizeIfDownloaded(MlKitRecognizer recognizer, Ink ink, Boolean downloaded) {
        Intrinsics.checkNotNull(downloaded);
        if (!downloaded) {
            return Tasks.forResult(CollectionsKt.emptyList());
        }
        return new InkRecognizer(recognizer.recognizer, ink).recognize();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
