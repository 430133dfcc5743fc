// Stand-in for Google's User Messaging Platform (UMP is not served here). With no consent server,
// the answer comes from the caller's debug geography: EEA means consent is required and a form is
// available, which shows and is dismissed at once, leaving consent obtained; elsewhere consent is
// not required and there is no form. The status is kept in the app's own shared preferences, as
// UMP keeps it on the device.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public final class UserMessagingPlatform {
    private static final String PREFERENCES = "ump_consent";
    private static final String STATUS_KEY = "consentStatus";
    private static final String FORM_KEY = "consentFormAvailable";

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new DeviceConsentInformation(context);
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
            OnConsentFormLoadFailureListener onFailure) {
        DeviceConsentInformation information = new DeviceConsentInformation(context);
        if (!information.isConsentFormAvailable()) {
            onFailure.onConsentFormLoadFailure(new FormError(3, "No available form can be built."));
            return;
        }
        onSuccess.onConsentFormLoadSuccess((activity, listener) -> {
            if (information.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                information.store(ConsentInformation.ConsentStatus.OBTAINED, true);
            }
            listener.onConsentFormDismissed(null);
        });
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }

    private static final class DeviceConsentInformation implements ConsentInformation {
        private final SharedPreferences preferences;

        DeviceConsentInformation(Context context) {
            preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        }

        @Override
        public int getConsentStatus() {
            return preferences.getInt(STATUS_KEY, ConsentStatus.UNKNOWN);
        }

        @Override
        public boolean isConsentFormAvailable() {
            return preferences.getBoolean(FORM_KEY, false);
        }

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
            boolean inEea = params.debugSettings != null
                    && params.debugSettings.debugGeography == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA;
            if (!inEea) {
                store(ConsentStatus.NOT_REQUIRED, false);
            } else if (getConsentStatus() != ConsentStatus.OBTAINED) {
                store(ConsentStatus.REQUIRED, true);
            }
            onSuccess.onConsentInfoUpdateSuccess();
        }

        void store(int status, boolean formAvailable) {
            preferences.edit().putInt(STATUS_KEY, status).putBoolean(FORM_KEY, formAvailable).apply();
        }
    }
}
