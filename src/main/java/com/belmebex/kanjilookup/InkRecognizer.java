/*
 * Runs ML Kit digital ink recognition on one fixed Ink and turns the result into a list of
 * candidate text strings. recognize() starts the recognizer and chains handleResult onto its
 * success. handleResult stores the texts in candidates, sets resultReady and returns them as an
 * already completed Task. If the cancelled flag is set, or the result is null or empty, it returns
 * an empty list instead and leaves the stored state as it was.
 */
package com.belmebex.kanjilookup;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.digitalink.DigitalInkRecognizer;
import com.google.mlkit.vision.digitalink.Ink;
import com.google.mlkit.vision.digitalink.RecognitionCandidate;
import com.google.mlkit.vision.digitalink.RecognitionResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.CollectionsKt;

public final class InkRecognizer {

    public static final Companion companion = new Companion();
    private final DigitalInkRecognizer recognizer;
    /**
     * Starts as an empty list and is replaced only by the texts of a non-empty result that arrived
     * while not cancelled.
     */
    private List candidates;
    private final Ink ink;
    private final AtomicBoolean cancelled;
    private final AtomicBoolean resultReady;


    public static final class Companion {
        private Companion() {
        }
    }

    public InkRecognizer(DigitalInkRecognizer recognizer, Ink ink) {
        this.recognizer = recognizer;
        this.ink = ink;
        this.candidates = CollectionsKt.emptyList();
        this.cancelled = new AtomicBoolean(false);
        this.resultReady = new AtomicBoolean(false);
    }

    /**
     * Keeps the candidates' order: candidates with texts "日" and "目" become the list ["日", "目"].
     */
    private static final Task handleResult(InkRecognizer inkRecognizer, RecognitionResult result) {
        if (!inkRecognizer.cancelled.get()) {
            if (!(result == null) && (!result.getCandidates().isEmpty())) {
                List candidates = result.getCandidates();
                Iterable<RecognitionCandidate> candidateItems = candidates;
                // The initial capacity is the candidate count, or 10 when the iterable is not a
                // Collection.
                Collection texts = new ArrayList(CollectionsKt.collectionSizeOrDefault(candidateItems, 10));
                for (RecognitionCandidate candidate : candidateItems) {
                    texts.add(candidate.getText());
                }
                List recognized = (List) texts;
                inkRecognizer.candidates = recognized;
                inkRecognizer.resultReady.set(true);
                return Tasks.forResult(inkRecognizer.candidates);
            }
        }

        return Tasks.forResult(CollectionsKt.emptyList());
    }

    public final Task recognize() {
        DigitalInkRecognizer safeRecognizer;
        safeRecognizer = this.recognizer;
        // Throws NullPointerException before any recognition starts if no recognizer was supplied.
        Objects.requireNonNull(safeRecognizer);
        // onSuccessTask runs only after a successful recognition, so a failure reaches the
        // caller's Task unchanged.
        return safeRecognizer.recognize(this.ink).onSuccessTask(result -> {
            return handleResult(this, result);
        });
    }
}
