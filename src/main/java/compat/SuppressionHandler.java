/*
 * Routes addSuppressed to Throwable.addSuppressed when the device API level is 19 or higher, or
 * unknown, and otherwise to the inherited implementation.
 */
package compat;

import kotlin.internal.PlatformImplementations;
import kotlin.jvm.internal.Intrinsics;

public class SuppressionHandler extends PlatformImplementations {
    /**
     * The holder class reads SDK_INT once, on first use, through reflection, so the code still
     * loads where android.os.Build is absent.
     */
    private static final class SdkIntHolder {
        public static final SdkIntHolder instance = new SdkIntHolder();
        public static final Integer sdkInt;

        static {
            Integer number;
            Object value;
            Integer result = null;
            try {
                value = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            } catch (Throwable unused) {
                value = null;
            }
            if (value instanceof Integer) {
                number = (Integer) value;
            } else {
                number = null;
            }
            // A missing class, a non-Integer field or a value of zero or below all leave sdkInt
            // null.
            if (number != null && number.intValue() > 0) {
                result = number;
            }
            sdkInt = result;
        }

        private SdkIntHolder() {
        }
    }

    private final boolean isApiLevelAtLeast(int level) {
        Integer num = SdkIntHolder.sdkInt;
        // A null level counts as new enough, so off Android the platform method is used.
        return num == null || num.intValue() >= level;
    }

    @Override
    public void addSuppressed(Throwable cause, Throwable exception) {
        Intrinsics.checkNotNullParameter(cause, "cause");
        Intrinsics.checkNotNullParameter(exception, "exception");
        if (isApiLevelAtLeast(19)) {
            cause.addSuppressed(exception);
        } else {
            super.addSuppressed(cause, exception);
        }
    }
}
