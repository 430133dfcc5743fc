/*
 * Gathers device, screen, app and locale data for ad requests. The static fillRequest fills a
 * RequestTemplate builder's device and app parts from the Context and Build, adds the SDK name,
 * version, timestamp and extras, and builds the template; AdRequest.sendRequest calls it.
 * Instances hold a checked context, spot id and api key, plus URL parts read from preferences.
 * Subclasses supply getAuthority, getPath and resolveUid. The WebView user agent is cached in a
 * static field shared by all callers.
 */
package app.ads2;

import app.info.AppInfo;
import app.info.DeviceInfo;
import app.info.ScreenInfo;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import app.util.DeviceIds;
import app.util.ErrorCode;
import app.util.PreferenceReader;
import app.util.UrlKey;
import app.util.Validator;

import app.extras.RequestExtras;

import app.permissions.PermissionChecker;

/**
 * 広告情報と端末情報の共通処理クラス。
 */
public abstract class RequestInfoBase {

    /**
     * リクエストに使用するコンテキスト。
     */
    protected final Context context;

    /**
     * リクエストに使用するSpot ID。
     */
    protected final int spotId;

    /**
     * リクエストに使用するApi key。
     */
    protected final String apiKey;

    /**
     * 設定値または既定値から決まるURLの各部分。
     */
    protected final String scheme;
    protected final String authority;
    protected final String path;

    /**
     * Each argument is checked by Validator. A failing spot id or api key reports its error code
     * with a message that names the rejected value.
     */
    public RequestInfoBase(Context context, int spotId, String apiKey) {
        this.context = (Context) Validator.checkNotNull(context);
        this.spotId = Validator.checkInt(spotId, ErrorCode.ERR_INVALID_SPOT_ID.withMessage("spot id : " + spotId));
        this.apiKey = (String) Validator.checkNotEmpty(apiKey, ErrorCode.ERR_INVALID_API_KEY.withMessage("api key : " + apiKey));
        // Preference values override each URL part. When a key is missing, the defaults are https
        // and the subclass's getAuthority and getPath. Because those overrides run during this
        // constructor, they must not rely on fields that the subclass has not yet set.
        this.scheme = PreferenceReader.getString(this.context, UrlKey.ADSCHEME.getKey(), "https");
        this.authority = PreferenceReader.getString(this.context, UrlKey.ADAUTHORITY.getKey(), getAuthority());
        this.path = PreferenceReader.getString(this.context, UrlKey.ADPATH.getKey(), getPath());
    }

    /**
     * READ_PHONE_STATEまたはREAD_BASIC_PHONE_STATE権限がある場合、ネットワークオペレーター名を取得する。
     *
     * @param context コンテキスト
     * @return ネットワークオペレーター名（取得できない場合はnull）
     */
    static String getNetworkOperatorName(Context context) {
        // Either permission is enough. Without both, the method returns null and never touches
        // TelephonyManager.
        if (PermissionChecker.hasPermission(context, Manifest.permission.READ_PHONE_STATE)
                || PermissionChecker.hasPermission(context, Manifest.permission.READ_BASIC_PHONE_STATE)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null != tm) {
                return tm.getNetworkOperatorName();
            }
        }
        return null;
    }

    /**
     * 端末の音量を取得する。
     *
     * @param context コンテキスト
     * @return 音量
     */
    static int getMusicVolume(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Returns 0 when the audio service is unavailable. Otherwise it returns the music stream's
        // volume index, not a percentage.
        return null == am ? 0 : am.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 端末の画面情報を取得する。
     *
     * @param context コンテキスト
     * @return 画面情報
     */
    private static ScreenInfo getScreenInfo(Context context) {
        ScreenInfo.Builder builder = new ScreenInfo.Builder();
        // Width and height are raw pixels from the context's resources, so they follow the current
        // orientation.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return builder.setWidth(metrics.widthPixels)
                .setHeight(metrics.heightPixels)
                .setDensityDpi(metrics.densityDpi)
                .build();
    }

    /**
     * 画面の向きを取得する。
     *
     * @param context コンテキスト
     * @return 縦向きなら1、それ以外は2
     */
    private static int getOrientation(Context context) {
        // Portrait gives 1. Landscape and an undefined orientation both give 2.
        int type = 2;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            type = 1;
        }
        return type;
    }

    /**
     * 端末のアプリケーションバージョン名を取得する。
     *
     * @param context コンテキスト
     * @return アプリケーションバージョン名
     */
    private static String getAppVersion(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // API 33 and later need the PackageInfoFlags overload; older levels use the int-flag
            // form. Both pass no flags, and an unknown package falls through to "".
            PackageInfo packageInfo = Build.VERSION.SDK_INT >= 33
                    ? pm.getPackageInfo(context.getPackageName(), PackageManager.PackageInfoFlags.of(0))
                    : pm.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "";
    }

    /**
     * 端末の言語設定を取得する。
     *
     * @param context コンテキスト
     * @return 端末の言語設定
     */
    private static String getLanguage2(Context context) {

        // From Android N on, the first entry of the locale list is used; older levels read the
        // single locale field. Only the language code is returned, for example "ja".
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                context.getResources().getConfiguration().getLocales().get(0).getLanguage() :
                context.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * 端末のUAを取得する。
     *
     * @param context コンテキスト
     * @return UA
     */
    private static String getUserAgent(Context context) {
        // A WebView is created only while the cache is empty and is destroyed right after its user
        // agent is read, so later calls reuse the cached string.
        if (TextUtils.isEmpty(userAgentCache)) {
            WebView webview = new WebView(context);
            userAgentCache = webview.getSettings().getUserAgentString();
            webview.destroy();
        }
        return userAgentCache;
    }

    public static RequestTemplate fillRequest(Context context,
                                   RequestTemplate.RequestTemplateBuilder requestBuilder,
                                   RequestExtras extras,
                                   boolean testMode,
                                   String sdkVersion) {
        DeviceInfo deviceInfo = requestBuilder.deviceBuilder
                        .setOsType(2)
                        .setOsVersion(Build.VERSION.RELEASE)
                        .setModel(Build.MODEL)
                        .setUserAgent(getUserAgent(context))
                        .setLanguage(getLanguage2(context))
                        .setOrientation(getOrientation(context))
                        .setScreen(getScreenInfo(context))
                        .setVolume(getMusicVolume(context))
                        .setCarrier(RequestInfoBase.getNetworkOperatorName(context))
                        .setTestMode(testMode)
                        .build();
        // A version name that cannot be read arrives as "". sdkVersion fills the format version,
        // and AdRequest passes its formatVersion here.
        AppInfo appInfo = requestBuilder.appBuilder
                        .setPackageName(context.getPackageName())
                        .setVersionName(getAppVersion(context))
                        .setFormatVersion(sdkVersion)
                        .build();
        // The timestamp is taken when the template is built, in milliseconds. Extras may be null,
        // which is what AdRequest.sendRequest passes.
        requestBuilder.setDevice(deviceInfo)
                .setApp(appInfo)
                .setSdkName("Nend SDK")
                .setSdkVersion("9.0.1")
                .setTimestamp(System.currentTimeMillis())
                .setExtras(extras);
        return requestBuilder.build();
    }

    /**
     * UIDを検証し、{@link #resolveUid(String)}の結果を返す。
     *
     * @param uid UID
     * @return {@link #resolveUid(String)}の結果
     * @throws IllegalArgumentException UIDが空の場合
     */
    public String requireUid(String uid) {
        // Null and "" are both rejected, with the value included in the message. Any other value
        // is passed to the subclass's resolveUid.
        if (TextUtils.isEmpty(uid)) {
            throw new IllegalArgumentException("UID is invalid. uid : " + uid);
        }
        return resolveUid(uid);
    }

    public abstract String resolveUid(String spotList);

    protected String getPlatform() {
        return "android";
    }

    protected String getDevice() {
        return Build.DEVICE;
    }

    protected String getModel() {
        return Build.MODEL;
    }

    protected String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    protected String getPackageName() {
        return this.context.getPackageName();
    }

    protected String getIdentifier() {
        return DeviceIds.getId(this.context);
    }

    protected String getLocale() {
        return LocaleHelper.getDefaultLocale();
    }

    protected String getSdkVersion() {
        return "9.0.1";
    }

    public abstract String getAuthority();

    public abstract String getPath();

    /**
     * Static cache shared by all instances, filled on the first getUserAgent call.
     */
    private static String userAgentCache;

}
