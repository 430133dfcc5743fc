/*
 * Activity-result contract that requests runtime permissions and yields a map from permission name
 * to granted flag. createIntent builds a request intent carrying the permission array.
 * getSynchronousResult answers without a request in two cases: an empty array gives an empty map,
 * and all permissions already granted gives every name mapped to true. Otherwise it returns null.
 * parseResult pairs the names and grant codes returned in the result intent.
 */
package resultcontracts;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.RangesKt;

public final class PermissionsContract extends ResultContract {
    public PermissionsContract() {
        super();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
            super();
        }

        public final Intent createRequestIntent(String[] input) {
            Intrinsics.checkNotNullParameter(input, "input");
            // The PERMISSIONS extra key here is the same one parseResult reads back.
            final Intent intent = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS").putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
            Intrinsics.checkNotNullExpressionValue(intent, "Intent(ACTION_REQUEST_PE\u2026EXTRA_PERMISSIONS, input)");
            return intent;
        }

    }

    public Intent buildPermissionIntent(Context context, String[] input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        return PermissionsContract.Companion.createRequestIntent(input);
    }

    public SynchronousResult permissionResultSync(Context context, String[] input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        // With no permissions to ask for, the answer is an empty map and no permission check runs.
        if (input.length == 0) {
            return new ResultContract.SynchronousResult(MapsKt.emptyMap());
        }

        int length = input.length;
        int index = 0;
        boolean matches = true;
        // Stops at the first permission not granted. For example, [CAMERA granted, RECORD_AUDIO
        // denied] leaves matches false after the second entry, and the method returns null.
        while (index < length) {
            String perm = input[index];
            index++;
            if (!((ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED) ? matches : false)) {
                matches = false;
                break;
            }
            matches = true;
        }
        boolean allGranted = matches;
        if (!allGranted) {
            return null;
        }

        // Everything is already granted: answer each permission with true without asking.
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(input.length), 16);
        // LinkedHashMap keeps input order; a name listed twice becomes a single key.
        Map granted = new LinkedHashMap<>(capacity);
        for (String permission : input) {
            Pair pair = TuplesKt.to(permission, Boolean.TRUE);
            granted.put(pair.getFirst(), pair.getSecond());
        }
        return new ResultContract.SynchronousResult(granted);
    }

    @Override
    public Intent createIntent(Context context, Object input) {
        return this.buildPermissionIntent(context, (String[])input);
    }

    @Override
    public ResultContract.SynchronousResult getSynchronousResult(Context context, Object input) {
        return this.permissionResultSync(context, (String[])input);
    }

    @Override
    public Map parseResult(int resultCode, Intent intent) {
        // -1 is Activity.RESULT_OK. A cancelled request or a missing intent yields an empty map.
        if (resultCode != -1 || intent == null) {
            return MapsKt.emptyMap();
        }
        final String[] stringArrayExtra = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        final int[] intArrayExtra = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        if (intArrayExtra != null && stringArrayExtra != null) {
            final Collection grants = new ArrayList<>(intArrayExtra.length);
            for (int grantResult : intArrayExtra) {
                // 0 is PackageManager.PERMISSION_GRANTED; any other code counts as denied.
                grants.add(grantResult == 0);
            }

            // Null names are dropped, then zip pairs the remaining names with the flags and stops
            // at the shorter list. For example, names [A, B] with codes [0, -1] give {A=true,
            // B=false}. toMap keeps the last pair for a repeated name.
            return MapsKt.toMap(CollectionsKt.zip(ArraysKt.filterNotNull(stringArrayExtra), grants));
        } else {
            return MapsKt.emptyMap();
        }
    }

    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);

}
