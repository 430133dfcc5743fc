/*
 * Activity-result contract whose input is already an Intent. createIntent checks for nulls and
 * returns the input unchanged, and parseResult wraps the result code and returned Intent in an
 * ActivityResult. It keeps the base getSynchronousResult, which returns null.
 */
package resultcontracts;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PassthroughIntentContract extends ResultContract {
    public PassthroughIntentContract() {
        super();
    }

    /**
     * Holds no members; it exists only as the static Companion instance.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
            super();
        }
    }

    @Override
    public Intent createIntent(Context context, Object input) {
        // An input that is not an Intent fails this cast with ClassCastException.
        return this.passThroughIntent(context, (Intent)input);
    }

    public Intent passThroughIntent(Context context, Intent input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        return input;
    }

    @Override
    public ActivityResult parseResult(int resultCode, Intent intent) {
        return new ActivityResult(resultCode, intent);
    }

    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
}
