/*
 * Maps the int grade codes stored on kanji records to grade categories and their localized labels.
 * Each constant carries a code from -1 to 12 and overrides getLabel to read its own string
 * resource. A static table built when the enum loads maps each code to its constant, and
 * Companion.fromCode looks codes up there, falling back to UNKNOWN.
 */
package app.kanji;

import android.content.Context;

import com.belmebex.kanjilookup.R;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import java.util.LinkedHashMap;
import java.util.Map;

public enum SchoolGrade {
    /**
     * Code -1, and also what fromCode returns for any code that no constant carries, such as 13.
     */
    UNKNOWN(-1) {
        @Override
        public String getLabel(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            String string = context.getString(R.string.grade_unknown);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.grade_unknown)");
            return string;
        }
    },
    /**
     * Codes start at 0, one below the grade number: code 0 is the first elementary grade and code
     * 5 the sixth.
     */
    ELEMENTARY1(0) {
        @Override
        public String getLabel(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            String string = context.getString(R.string.primary1);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.primary1)");
            return string;
        }
    },
    ELEMENTARY2(1) {
        @Override
        public String getLabel(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            String string = context.getString(R.string.primary2);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.primary2)");
            return string;
        }
    },
    ELEMENTARY3(2) {
        @Override
        public String getLabel(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            String string = context.getString(R.string.primary3);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.primary3)");
            return string;
        }
    },
    ELEMENTARY4(3) {
        @Override
        public String getLabel(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            String string = context.getString(R.string.primary4);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.primary4)");
            return string;
        }
    },
    ELEMENTARY5(4) {
        @Override
        public String getLabel(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            String string = context.getString(R.string.primary5);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.primary5)");
            return string;
        }
    },
    ELEMENTARY6(5) {
        @Override
        public String getLabel(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            String string = context.getString(R.string.primary6);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.primary6)");
            return string;
        }
    },
    /**
     * Junior high codes follow on from elementary: 6, 7 and 8 for years one to three.
     */
    JUNIORHIGH1(6) {
        @Override
        public String getLabel(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            String string = context.getString(R.string.middle1);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.middle1)");
            return string;
        }
    },
    JUNIORHIGH2(7) {
        @Override
        public String getLabel(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            String string = context.getString(R.string.middle2);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.middle2)");
            return string;
        }
    },
    JUNIORHIGH3(8) {
        @Override
        public String getLabel(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            String string = context.getString(R.string.middle3);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.middle3)");
            return string;
        }
    },
    /**
     * One code, 9, covers all of high school.
     */
    HIGHSCHOOL(9) {
        @Override
        public String getLabel(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            String string = context.getString(R.string.highSchool);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.highSchool)");
            return string;
        }
    },
    /**
     * Codes 10 to 12 follow the school-year codes, each with its own label resource.
     */
    JINMEIYOU(10) {
        @Override
        public String getLabel(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            String string = context.getString(R.string.jinmeiyo);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.jinmeiyo)");
            return string;
        }
    },
    HYOUGAIJI(11) {
        @Override
        public String getLabel(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            String string = context.getString(R.string.hyougaiji);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.hyougaiji)");
            return string;
        }
    },
    KYUJITAI(12) {
        @Override
        public String getLabel(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            String string = context.getString(R.string.kujitai);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.kujitai)");
            return string;
        }
    };
    public static final Companion Companion = new Companion(null);
    /**
     * Code-to-constant table, filled once in the static block and read by fromCode.
     */
    private static final Map codeMap;
    /**
     * The number fromCode matches; codeMap is keyed by it.
     */
    private final int code;

    public static final class Companion {
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        private Companion() {
        }

        /**
         * Boxes the code and looks it up; fromCode(3) gives ELEMENTARY4, while fromCode(13) or
         * fromCode(-2) find no entry and give UNKNOWN. Callers holding a long grade must narrow it
         * to int first.
         */
        public final SchoolGrade fromCode(int code) {
            SchoolGrade schoolGrade = (SchoolGrade) SchoolGrade.getCodeMap().get(Integer.valueOf(code));
            return schoolGrade == null ? SchoolGrade.UNKNOWN : schoolGrade;
        }
    }

    /**
     * Abstract, so every constant must define its label; a new constant without a body will not
     * compile.
     */
    public abstract String getLabel(Context context);

    static {
        // Runs after all constants exist, since Java creates enum constants before later static
        // initializers, so values() returns all fourteen. Each code is distinct, so every constant
        // gets its own key; a repeated code would let put keep only the later constant.
        SchoolGrade[] values = values();
        // mapCapacity sizes the table for the 14 constants, and coerceAtLeast keeps the initial
        // capacity at least 16.
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(values.length), 16);
        LinkedHashMap linkedHashMap = new LinkedHashMap(capacity);
        for (SchoolGrade schoolGrade : values) {
            linkedHashMap.put(Integer.valueOf(schoolGrade.code), schoolGrade);
        }
        codeMap = linkedHashMap;
    }

    public static final Map getCodeMap() {
        return codeMap;
    }

    SchoolGrade(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
