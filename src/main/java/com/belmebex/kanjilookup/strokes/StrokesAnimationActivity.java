package com.belmebex.kanjilookup.strokes;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.q_2;

import com.belmebex.kanjilookup.AdRemovalBilling;
import com.belmebex.kanjilookup.KanjiRealmRepository;

import databinding.ActivityStrokesAnimationBinding;

import g9.f_2;
import g9.g_2;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.Objects;

import app.kanji.KanjiCard;
import app.kanji.RealmKanjiCharacter;

import s9.o_2;
import s9.w_2;

import z9.h_2;

/**
 * Shows the stroke animation for the kanji passed in the "character" intent extra. When ads are
 * not removed, an interstitial is loaded and shown on the Up press.
 */
public final class StrokesAnimationActivity extends AppCompatActivity {

    static final h_2 [] properties;

    static {
        h_2[] propertyArray;
        propertyArray = new h_2[] {
                w_2.d(new o_2(StrokesAnimationActivity.class, "item", "getItem()Lcom/belmebex/kanjilookup/dataclasses/SimpleKanjiItem;", 0))
        };

        properties = propertyArray;
    }

    private ActivityStrokesAnimationBinding binding;
    private final f_2 fragment;
    private final v9.c_2 itemDelegate;
    private final f_2 realm;
    private final f_2 kanjiCharacter;
    private t3.a_2 interstitialAd;
    private AdRemovalBilling manager;

    public StrokesAnimationActivity() {
        this.itemDelegate = new ItemObserver((KanjiCard) null, this);
        // Finds the Realm record whose kanjiCharacter matches the item's character. requireNonNull
        // throws NullPointerException when the query yields null, so an item with no record fails
        // here.
        this.kanjiCharacter = g_2.b(() -> {
            RealmQuery query = getRealm().where(RealmKanjiCharacter.class);
            KanjiCard item = getItem();
            RealmKanjiCharacter record = (RealmKanjiCharacter) query.l("kanjiCharacter", item != null ? item.getCharacter() : null).p();
            return Objects.requireNonNull(record);
        });
        // Reads the fragment through the binding, so it needs binding, which onCreate sets first.
        this.fragment = g_2.b(() -> (StrokesAnimationFragment) getBinding(this).fragmentContainer.getFragment());
        this.realm = g_2.b(() -> Realm.getInstance(((KanjiRealmRepository) KanjiRealmRepository.Companion.getInstance(this)).getRealmConfiguration()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityStrokesAnimationBinding binding = ActivityStrokesAnimationBinding.inflate(getLayoutInflater());
        this.binding = binding;

        AdRemovalBilling billing;
        billing = (AdRemovalBilling) AdRemovalBilling.Companion.getInstance(this);
        this.manager = billing;

        setContentView(this.binding.getRoot());

        setSupportActionBar(this.binding.toolbar);

        ActionBar actionBar = this.getSupportActionBar();
        if(actionBar != null) {
            actionBar.r(true);
        }

        // Loads an ad only when getAdsRemoved holds exactly FALSE. A null value loads none.
        if(Boolean.FALSE.equals(this.manager.getAdsRemoved().getValue())) {
            i3.f_2 adRequest = (new i3.f_2.a_2()).c();
            String adUnitId = "ca-app-pub-0000000000000000/0000000000";
            t3.a_2.b(this, adUnitId, adRequest, new t3.b_2() {
                public void c(t3.a_2 interstitialAd) {
                    // The stored ad is used on the next Up press.
                    StrokesAnimationActivity.setInterstitialAd(StrokesAnimationActivity.this, interstitialAd);
                }

                @Override
                public void b(Object loadedAd) {
                    c((t3.a_2) loadedAd);
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if(item.getItemId() == android.R.id.home) {
            // With a stored ad, q_2.e runs from the callback registered here instead of at once.
            // Without one, it runs immediately.
            if(this.interstitialAd != null) {
                t3.a_2 ad = this.interstitialAd;
                if(ad != null) {
                    ad.c(new i3.k_2() {
                        @Override
                        public void b() {
                            super.b();
                            q_2.e(StrokesAnimationActivity.this);
                        }

                        @Override
                        public void e() {
                            super.e();
                            // This callback clears the stored ad field.
                            StrokesAnimationActivity.setInterstitialAd(StrokesAnimationActivity.this, null);
                        }
                    });
                }

                t3.a_2 adToShow = this.interstitialAd;
                if(adToShow != null) {
                    adToShow.e(this);
                }
            } else {
                q_2.e(this);
            }

            // Up is always reported as handled, even while an ad is being shown.
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The item is read from the intent again on every start. setItem leads through
        // ItemObserver to the fragment receiving the Realm record.
        this.setItem((KanjiCard)this.getIntent().getParcelableExtra("character"));
        ActionBar actionBar = this.getSupportActionBar();
        if(actionBar != null) {
            KanjiCard currentItem = this.getItem();
            String title;
            // The title falls back to an empty string when the item or its character is null.
            if(currentItem == null || (title = currentItem.getCharacter()) == null) {
                title = "";
            }

            actionBar.v(title);
        }
    }

    public static final StrokesAnimationFragment getStrokesFragment(StrokesAnimationActivity activity) {
        return activity.getFragment();
    }

    public static final ActivityStrokesAnimationBinding getBinding(StrokesAnimationActivity activity) {
        return activity.binding;
    }

    public static final void setInterstitialAd(StrokesAnimationActivity activity, t3.a_2 ad) {
        activity.interstitialAd = ad;
    }

    private final StrokesAnimationFragment getFragment() {
        return (StrokesAnimationFragment)this.fragment.getValue();
    }

    public final KanjiCard getItem() {
        return (KanjiCard)this.itemDelegate.b(this, properties[0]);
    }

    public final void setItem(KanjiCard item) {
        this.itemDelegate.a(this, properties[0], item);
    }

    public final RealmKanjiCharacter getKanjiCharacterRecord() {
        return (RealmKanjiCharacter)this.kanjiCharacter.getValue();
    }

    public final Realm getRealm() {
        Object value = this.realm.getValue();
        return (Realm)value;
    }
}
