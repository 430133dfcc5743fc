package resultcontracts;

import android.content.Context;
import android.content.Intent;

import s9.g_2;
import s9.l_2;

/**
 * Launches the caller's intent unchanged and returns the raw result code and data.
 */
public final class PassthroughIntentContract extends ResultContract {
    public PassthroughIntentContract() {
        super();
    }

    public static final class Companion {
        public Companion(g_2 marker) {
            this();
        }

        private Companion() {
            super();
        }
    }

    @Override
    public Intent createIntent(Context context, Object input) {
        return this.passThroughIntent(context, (Intent)input);
    }

    /**
     * Returns the same Intent object, so changes made to it later by the caller show up here.
     */
    public Intent passThroughIntent(Context context, Intent input) {
        l_2.f(context, "context");
        l_2.f(input, "input");
        return input;
    }

    @Override
    public androidx.activity.result.a_2 parseResult(int resultCode, Intent intent) {
        // Nothing is checked here. Interpreting the code, including RESULT_OK, is left to the
        // receiver.
        return new androidx.activity.result.a_2(resultCode, intent);
    }

    public static final Companion Companion = new Companion((g_2)null);
}
