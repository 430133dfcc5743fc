package compat;

import s9.l_2;

public class SuppressionHandler extends m9.a_2 {
    private static final class SdkIntHolder {
        public static final SdkIntHolder instance = new SdkIntHolder();
        public static final Integer sdkInt;

        static {
            // SDK_INT is read by reflection so this also loads off Android. A missing, non-integer
            // or non-positive value leaves sdkInt null.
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
        // An unknown SDK counts as new enough, so addSuppressed is used there; Android added it at
        // API level 19.
        return num == null || num.intValue() >= level;
    }

    @Override
    public void a(Throwable cause, Throwable exception) {
        l_2.f(cause, "cause");
        l_2.f(exception, "exception");
        if (isApiLevelAtLeast(19)) {
            cause.addSuppressed(exception);
        } else {
            super.a(cause, exception);
        }
    }
}
