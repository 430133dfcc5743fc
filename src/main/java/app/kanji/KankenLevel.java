/*
 * Lists the kanken levels plus NONE, each with an integer code and a label read from string
 * resources through a Context. A static map built once from values() lets Companion.fromCode turn
 * a stored code back into a level, falling back to NONE. A separate list gives the levels in a
 * fixed order for callers that show all of them. Codes do not follow declaration order, so code
 * order and list order must not be confused.
 */
package app.kanji;

import android.content.Context;

import com.belmebex.kanjilookup.R;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public enum KankenLevel {
   /**
    * The code of each constant is the key fromCode looks up. Codes must stay distinct, because a
    * repeated code would leave the map holding only the later constant.
    */
   KANKEN10(2) {
      @Override
      public String getLabel(Context context) {
         Intrinsics.checkNotNullParameter(context, "context");
         String label = context.getString(R.string.kanken_10);
         Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.string.kanken_10)");
         return label;
      }
   },
   KANKEN9(3) {
      @Override
      public String getLabel(Context context) {
         Intrinsics.checkNotNullParameter(context, "context");
         String label = context.getString(R.string.kanken_9);
         Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.string.kanken_9)");
         return label;
      }
   },
   KANKEN8(4) {
      @Override
      public String getLabel(Context context) {
         Intrinsics.checkNotNullParameter(context, "context");
         String label = context.getString(R.string.kanken_8);
         Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.string.kanken_8)");
         return label;
      }
   },
   KANKEN7(5) {
      @Override
      public String getLabel(Context context) {
         Intrinsics.checkNotNullParameter(context, "context");
         String label = context.getString(R.string.kanken_7);
         Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.string.kanken_7)");
         return label;
      }
   },
   KANKEN6(6) {
      @Override
      public String getLabel(Context context) {
         Intrinsics.checkNotNullParameter(context, "context");
         String label = context.getString(R.string.kanken_6);
         Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.string.kanken_6)");
         return label;
      }
   },
   KANKEN5(7) {
      @Override
      public String getLabel(Context context) {
         Intrinsics.checkNotNullParameter(context, "context");
         String label = context.getString(R.string.kanken_5);
         Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.string.kanken_5)");
         return label;
      }
   },
   KANKEN4(8) {
      @Override
      public String getLabel(Context context) {
         Intrinsics.checkNotNullParameter(context, "context");
         String label = context.getString(R.string.kanken_4);
         Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.string.kanken_4)");
         return label;
      }
   },
   KANKEN3(9) {
      @Override
      public String getLabel(Context context) {
         Intrinsics.checkNotNullParameter(context, "context");
         String label = context.getString(R.string.kanken_3);
         Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.string.kanken_3)");
         return label;
      }
   },
   /**
    * The pre-levels take codes 0 and 1 while KANKEN10 to KANKEN3 take 2 to 9, so the size of a
    * code does not match where the level sits in the list.
    */
   KANKENPRE2(0) {
      @Override
      public String getLabel(Context context) {
         Intrinsics.checkNotNullParameter(context, "context");
         String label = context.getString(R.string.kanken_pre2);
         Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.string.kanken_pre2)");
         return label;
      }
   },
   KANKEN2(10) {
      @Override
      public String getLabel(Context context) {
         Intrinsics.checkNotNullParameter(context, "context");
         String label = context.getString(R.string.kanken_2);
         Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.string.kanken_2)");
         return label;
      }
   },
   KANKENPRE1(1) {
      @Override
      public String getLabel(Context context) {
         Intrinsics.checkNotNullParameter(context, "context");
         String label = context.getString(R.string.kanken_pre1);
         Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.string.kanken_pre1)");
         return label;
      }
   },
   KANKEN1(11) {
      @Override
      public String getLabel(Context context) {
         Intrinsics.checkNotNullParameter(context, "context");
         String label = context.getString(R.string.kanken_1);
         Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.string.kanken_1)");
         return label;
      }
   },
   /**
    * -1 is stored for NONE, and fromCode also returns NONE for any code not in the map.
    */
   NONE(-1) {
      @Override
      public String getLabel(Context context) {
         Intrinsics.checkNotNullParameter(context, "context");
         String label = context.getString(R.string.kanken_none);
         Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.string.kanken_none)");
         return label;
      }
   };

   public static final KankenLevel.Companion Companion = new KankenLevel.Companion((DefaultConstructorMarker)null);
   /**
    * Code-to-level lookup filled in the static block; the LinkedHashMap keeps entries in
    * declaration order.
    */
   private static final Map<Integer, KankenLevel> byCode;
   private final int code;
   /**
    * The same thirteen constants in declaration order, with NONE last; getAll returns this list
    * itself, not a copy.
    */
   private static final ArrayList<KankenLevel> orderedLevels;

   static {
      // Runs after all constants are built, so values() already holds every level.
      KankenLevel[] levels = values();
      int count = levels.length;
      // The initial capacity comes from the constant count but is never below 16.
      LinkedHashMap map = new LinkedHashMap(RangesKt.coerceAtLeast(MapsKt.mapCapacity(count), 16));
      int index = 0;

      for(int end = levels.length; index < end; ++index) {
         KankenLevel level = levels[index];
         map.put(level.code, level);
      }

      byCode = map;
      orderedLevels = CollectionsKt.arrayListOf(new KankenLevel[]{KANKEN10, KANKEN9, KANKEN8, KANKEN7, KANKEN6, KANKEN5, KANKEN4, KANKEN3, KANKENPRE2, KANKEN2, KANKENPRE1, KANKEN1, NONE});
   }

   private KankenLevel(int code) {
      this.code = code;
   }

   public final int getCode() {
      return this.code;
   }

   /**
    * Each constant overrides this to fetch its own string resource, and the non-null check on the
    * result throws if the lookup returns null.
    */
   public abstract String getLabel(Context context);

   /**
    * Returns the shared map directly, so every caller and fromCode see the same instance.
    */
   public static final Map getByCode() {
      return byCode;
   }

   public static final ArrayList getOrderedLevels() {
      return orderedLevels;
   }

   /**
    * Delegates to the private constructor; the marker argument is unused.
    */
   KankenLevel(int code, DefaultConstructorMarker marker) {
      this(code);
   }

   public static final class Companion {
      /**
       * fromCode(0) gives KANKENPRE2 and fromCode(11) gives KANKEN1, while an unknown code such as
       * 12 gives NONE instead of null.
       */
      public final KankenLevel fromCode(int code) {
         KankenLevel level = (KankenLevel)KankenLevel.getByCode().get(code);
         return level != null ? level : KankenLevel.NONE;
      }

      public final ArrayList getAll() {
         return KankenLevel.getOrderedLevels();
      }

      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
