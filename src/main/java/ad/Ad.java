/*
 * Holds one ad's fields, built either from a server JSON object or from a Parcel, and decides
 * whether the ad can be shown. The JSON constructor fills the fields from the VAST markup for VAST
 * ads and leaves most of them empty for other types. setMediaPaths later records local files, and
 * isPlayable combines the file check, the type and the age. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order.
 */
package ad;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import ja.d_2;
import ja.g_2;

import java.io.File;
import java.util.Arrays;

import net.nend.android.b.c_2;

import org.json.JSONException;
import org.json.JSONObject;

public class Ad implements Parcelable {
    public static final Parcelable.Creator<Ad> CREATOR = new Parcelable.Creator<Ad>() {
        @Override
        public Ad createFromParcel(Parcel parcel) {
            return new Ad(parcel);
        }

        @Override
        public Ad[] newArray(int size) {
            return new Ad[size];
        }
    };
    public final String companionUrl;
    public final long createdAt;
    public final String ctaButtonText;
    public final String id;
    public final String impressionUrl;
    public final String landingUrl;
    public final String mediaUrl;
    public final int orientation;
    public final String privacyUrl;
    public final String title;
    /**
     * videoPath and cachedPath are the only mutable string fields. They stay null until
     * setMediaPaths or the Parcel constructor sets them.
     */
    public String videoPath;
    protected d_2.c_2 adType = d_2.c_2.VAST;
    /**
     * Only the JSON constructor sets this, for VAST ads. It is not parceled, so an Ad rebuilt from
     * a Parcel keeps null here.
     */
    protected d_2 vastParser = null;
    public final int skipOffset;
    public final String errorUrl;
    public final String clickTrackingUrl;
    public final String viewUrl;
    public final String endcardUrl;
    public final String iconUrl;
    public final String adSystem;
    public String cachedPath = null;

    public Ad() {
        this.id = "";
        this.title = "";
        this.orientation = 0;
        this.landingUrl = "";
        this.skipOffset = 0;
        // With createdAt at Long.MAX_VALUE, the subtraction in isExpired gives a large negative
        // number, so a default-constructed Ad never counts as expired.
        this.createdAt = Long.MAX_VALUE;
        this.ctaButtonText = "";
        this.privacyUrl = "";
        this.mediaUrl = "";
        this.companionUrl = "";
        this.impressionUrl = "";
        this.errorUrl = "";
        this.clickTrackingUrl = "";
        this.viewUrl = "";
        this.endcardUrl = "";
        this.iconUrl = "";
        this.adSystem = "";
    }

    /**
     * Returns false only when a path is non-empty and no file exists there; null or empty paths
     * count as present. Example: videoPath null and otherPath empty gives true, so an ad with no
     * media recorded still passes.
     */
    protected boolean hasLocalFiles(String otherPath) {
        for (String path : Arrays.asList(this.videoPath, otherPath)) {
            if (!TextUtils.isEmpty(path) && !new File(path).exists()) {
                return false;
            }
        }
        return true;
    }

    public boolean isCached() {
        return hasLocalFiles(this.cachedPath);
    }

    // Ads expire three days after they were created.
    public boolean isExpired() {
        return System.currentTimeMillis() - this.createdAt >= 259200000L;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isMraid() {
        return this.adType == d_2.c_2.MRAID;
    }

    public boolean isPlayable() {
        // A type other than VAST or MRAID returned by d_2.l is never playable, even when its files
        // exist and it is fresh.
        return isCached() && (isVast() || isMraid()) && !isExpired();
    }

    public boolean isVast() {
        return this.adType == d_2.c_2.VAST;
    }

    public void setMediaPaths(String videoPath, String cachedPath) {
        this.videoPath = videoPath;
        // cachedPath is kept only for VAST ads. For other types the argument is dropped and only
        // videoPath feeds the isCached check.
        if (isVast()) {
            this.cachedPath = cachedPath;
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order here is the read order in Ad(Parcel), so adding or moving a field means
        // changing both. adType goes last as its toString() text.
        parcel.writeString(this.id);
        parcel.writeString(this.title);
        parcel.writeInt(this.orientation);
        parcel.writeString(this.landingUrl);
        parcel.writeInt(this.skipOffset);
        parcel.writeString(this.videoPath);
        parcel.writeString(this.cachedPath);
        parcel.writeLong(this.createdAt);
        parcel.writeString(this.ctaButtonText);
        parcel.writeString(this.privacyUrl);
        parcel.writeString(this.mediaUrl);
        parcel.writeString(this.companionUrl);
        parcel.writeString(this.impressionUrl);
        parcel.writeString(this.errorUrl);
        parcel.writeString(this.clickTrackingUrl);
        parcel.writeString(this.viewUrl);
        parcel.writeString(this.endcardUrl);
        parcel.writeString(this.iconUrl);
        parcel.writeString(this.adSystem);
        parcel.writeString(this.adType.toString());
    }

    /**
     * createdAt comes from the clock here, so an ad's age counts from when this object was built.
     * A missing id, adType or orientation makes the get calls throw JSONException.
     */
    public Ad(JSONObject adInfo) throws c_2, JSONException {
        this.id = adInfo.getString("id");
        this.adType = d_2.l(adInfo.getString("adType"));
        this.orientation = adInfo.getInt("orientation");
        this.createdAt = System.currentTimeMillis();
        switch (this.adType) {
            case VAST: {
                d_2 parser = new d_2(adInfo.getString("adm"));
                this.vastParser = parser;
                // A result from parser.a.a() other than g_2.NONE stops construction and passes
                // that value and parser.l into the c_2 exception.
                if (parser.a.a() != g_2.NONE) {
                    throw new c_2(this.vastParser.a.a(), this.vastParser.l);
                }
                parser = this.vastParser;
                this.landingUrl = parser.b_4;
                this.title = parser.c;
                int skip = parser.g;
                if (skip != -1) {
                    this.skipOffset = skip;
                } else {
                    this.skipOffset = -1;
                }
                // isNull is true both when adInfo is absent and when it is JSON null; in either
                // case the button text is empty rather than an exception being thrown.
                if (adInfo.isNull("adInfo")) {
                    this.ctaButtonText = "";
                } else {
                    this.ctaButtonText = adInfo.getJSONObject("adInfo").getString("ctaButtonText");
                }
                this.privacyUrl = parser.f;
                this.mediaUrl = parser.l;
                this.companionUrl = parser.m;
                this.impressionUrl = parser.n;
                this.errorUrl = parser.o;
                this.clickTrackingUrl = parser.p;
                this.viewUrl = parser.q;
                this.endcardUrl = parser.s;
                this.iconUrl = parser.t;
                this.adSystem = parser.r;
                // The early return is needed because every final field has now been assigned, and
                // falling through would assign them a second time.
                return;
            }
            case MRAID:
                // MRAID ads take only the opt-out URL from the privacy object. A missing privacy
                // object or optoutUrl throws JSONException.
                this.privacyUrl = adInfo.getJSONObject("privacy").getString("optoutUrl");
                break;
            default:
                this.privacyUrl = "";
                break;
        }
        // Non-VAST types share these empty defaults, with skipOffset 0 in place of the parser
        // value used for VAST.
        this.title = "";
        this.landingUrl = "";
        this.skipOffset = 0;
        this.ctaButtonText = "";
        this.mediaUrl = "";
        this.companionUrl = "";
        this.impressionUrl = "";
        this.errorUrl = "";
        this.clickTrackingUrl = "";
        this.viewUrl = "";
        this.endcardUrl = "";
        this.iconUrl = "";
        this.adSystem = "";
    }

    public Ad(Parcel parcel) {
        this.id = parcel.readString();
        this.title = parcel.readString();
        this.orientation = parcel.readInt();
        this.landingUrl = parcel.readString();
        this.skipOffset = parcel.readInt();
        this.videoPath = parcel.readString();
        this.cachedPath = parcel.readString();
        this.createdAt = parcel.readLong();
        this.ctaButtonText = parcel.readString();
        this.privacyUrl = parcel.readString();
        this.mediaUrl = parcel.readString();
        this.companionUrl = parcel.readString();
        this.impressionUrl = parcel.readString();
        this.errorUrl = parcel.readString();
        this.clickTrackingUrl = parcel.readString();
        this.viewUrl = parcel.readString();
        this.endcardUrl = parcel.readString();
        this.iconUrl = parcel.readString();
        this.adSystem = parcel.readString();
        // A type string that d_2.l rejects with JSONException falls back to VAST instead of
        // failing the unparcel.
        try {
            this.adType = d_2.l(parcel.readString());
        } catch (JSONException unused) {
            this.adType = d_2.c_2.VAST;
        }
    }
}
