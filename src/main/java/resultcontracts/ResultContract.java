/*
 * Base for the app's activity-result contracts. Subclasses turn an input into a launch Intent and
 * parse the returned code and Intent into a value. getSynchronousResult lets a subclass answer
 * without launching; by default it returns null.
 */
package resultcontracts;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public abstract class ResultContract {
    public abstract Intent createIntent(Context context, Object input);

    public abstract Object parseResult(int resultCode, Intent intent);

    /**
     * Carries an answer available at once; PermissionsContract puts its permission-to-boolean map
     * here.
     */
    public static final class SynchronousResult {
        private final Object value;

        public SynchronousResult(Object value) {
            super();
            this.value = value;
        }

        public final Object getValue() {
            return this.value;
        }
    }

    public SynchronousResult getSynchronousResult(Context context, Object input) {
        Intrinsics.checkNotNullParameter(context, "context");
        return null;
    }
}
