/*
 * Screen that shows the stroke animation for one character card. Each onStart reads the card from
 * the intent into an observed property. Its observer hands the fragment the matching dictionary
 * record, looked up lazily in a database that is opened on first use and closed in onDestroy. When
 * ads are not removed, onCreate loads an interstitial ad that is shown when the user presses up,
 * and navigation then waits until the ad is dismissed or fails to show.
 */
package com.belmebex.kanjilookup.strokes;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import com.belmebex.kanjilookup.KanjiRealmRepository;
import com.belmebex.kanjilookup.PurchaseManager;

import app.databinding.ActivityStrokesAnimationBinding;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.Objects;

import app.kanji.KanjiCard;
import app.kanji.RealmKanjiCharacter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class StrokesAnimationActivity extends AppCompatActivity {

    /**
     * Property reference that the item delegate receives in getValue and setValue.
     */
    static final KProperty[] properties;

    static {
        KProperty[] propertyArray;
        propertyArray = new KProperty[] {
                Reflection.mutableProperty1(new MutablePropertyReference1Impl(StrokesAnimationActivity.class, "item", "getItem()Lcom/belmebex/kanjilookup/dataclasses/SimpleKanjiItem;", 0))
        };

        properties = propertyArray;
    }

    private ActivityStrokesAnimationBinding binding;
    private final Lazy fragment;
    private final ReadWriteProperty itemDelegate;
    private final Lazy realm;
    private final Lazy kanjiCharacter;
    /**
     * Set when an ad finishes loading and cleared once it shows or fails to show, so each loaded
     * ad is shown at most once.
     */
    private InterstitialAd interstitialAd;
    private PurchaseManager manager;

    public StrokesAnimationActivity() {
        // The card starts as null; setting it later in onStart fires the observer, while this
        // initial value does not.
        this.itemDelegate = new ItemObserver((KanjiCard) null, this);
        // The first read queries for the first record whose kanjiCharacter equals the card's
        // character; no match throws from requireNonNull, and later reads reuse that record.
        this.kanjiCharacter = LazyKt.lazy(() -> {
            RealmQuery query = getRealm().where(RealmKanjiCharacter.class);
            KanjiCard item = getItem();
            RealmKanjiCharacter record = (RealmKanjiCharacter) query.equalTo("kanjiCharacter", item != null ? item.getCharacter() : null).findFirst();
            return Objects.requireNonNull(record);
        });
        // Reads the binding, so it can only be used after onCreate has stored it.
        this.fragment = LazyKt.lazy(() -> (StrokesAnimationFragment) getBinding(this).fragmentContainer.getFragment());
        // Opening the database on first use lets onDestroy tell, through isInitialized, whether
        // there is anything to close.
        this.realm = LazyKt.lazy(() -> Realm.getInstance(KanjiRealmRepository.Companion.getOrCreate(this).getDictionaryConfig()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding is stored before setContentView and the toolbar setup, and before onStart,
        // whose item observer reaches the fragment through it.
        ActivityStrokesAnimationBinding binding = ActivityStrokesAnimationBinding.inflate(getLayoutInflater());
        this.binding = binding;

        PurchaseManager billing;
        billing = (PurchaseManager) PurchaseManager.Companion.getOrCreate(this);
        this.manager = billing;

        setContentView(this.binding.getRoot());

        setSupportActionBar(this.binding.toolbar);

        ActionBar actionBar = this.getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Ads load only when adsRemoved holds exactly false; a null value loads none.
        if(Boolean.FALSE.equals(this.manager.getAdsRemoved().getValue())) {
            AdRequest adRequest = (new AdRequest.Builder()).build();
            String adUnitId = "ca-app-pub-0000000000000000/0000000000";
            // Loading is asynchronous, and on failure nothing is stored, so up navigates at once.
            InterstitialAd.load(this, adUnitId, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    StrokesAnimationActivity.setInterstitialAd(StrokesAnimationActivity.this, interstitialAd);
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // Only the up arrow is handled here; other items go to the superclass.
        if(item.getItemId() == android.R.id.home) {
            // With a stored ad, navigateUpFromSameTask runs from the callback registered here instead of at once.
            // Without one, it runs immediately.
            if(this.interstitialAd != null) {
                InterstitialAd ad = this.interstitialAd;
                if(ad != null) {
                    ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            NavUtils.navigateUpFromSameTask(StrokesAnimationActivity.this);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();
                            // Dropping the reference once the ad shows keeps a later up press from
                            // reusing the same ad.
                            StrokesAnimationActivity.setInterstitialAd(StrokesAnimationActivity.this, null);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            // An ad that can't show is dropped, and up goes on without it.
                            StrokesAnimationActivity.setInterstitialAd(StrokesAnimationActivity.this, null);
                            NavUtils.navigateUpFromSameTask(StrokesAnimationActivity.this);
                        }
                    });
                }

                InterstitialAd adToShow = this.interstitialAd;
                if(adToShow != null) {
                    // Navigation is left to the callback above, so nothing follows show here.
                    adToShow.show(this);
                }
            } else {
                NavUtils.navigateUpFromSameTask(this);
            }

            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected void onDestroy() {
        // Closes the dictionary only if the record was looked up.
        if (this.realm.isInitialized()) {
            getRealm().close();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each start and fires ItemObserver, which looks up the record and gives it to the
        // fragment; getParcelableExtra returns null when the extra is absent.
        this.setItem((KanjiCard)this.getIntent().getParcelableExtra("character"));
        ActionBar actionBar = this.getSupportActionBar();
        if(actionBar != null) {
            KanjiCard currentItem = this.getItem();
            String title;
            // A missing card or character gives an empty title.
            if(currentItem == null || (title = currentItem.getCharacter()) == null) {
                title = "";
            }

            actionBar.setTitle(title);
        }
    }

    /**
     * Static accessors used by ItemObserver and the ad callbacks.
     */
    public static final StrokesAnimationFragment getStrokesFragment(StrokesAnimationActivity activity) {
        return activity.getFragment();
    }

    public static final ActivityStrokesAnimationBinding getBinding(StrokesAnimationActivity activity) {
        return activity.binding;
    }

    public static final void setInterstitialAd(StrokesAnimationActivity activity, InterstitialAd ad) {
        activity.interstitialAd = ad;
    }

    private final StrokesAnimationFragment getFragment() {
        return (StrokesAnimationFragment)this.fragment.getValue();
    }

    public final KanjiCard getItem() {
        return (KanjiCard)this.itemDelegate.getValue(this, properties[0]);
    }

    public final void setItem(KanjiCard item) {
        this.itemDelegate.setValue(this, properties[0], item);
    }

    /**
     * The first call runs the lookup built in the constructor.
     */
    public final RealmKanjiCharacter getKanjiCharacterRecord() {
        return (RealmKanjiCharacter)this.kanjiCharacter.getValue();
    }

    public final Realm getRealm() {
        return (Realm)this.realm.getValue();
    }
}
