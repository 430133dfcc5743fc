/*
 * Shows the stroke animation for one kanji passed in the launching intent, and puts an
 * interstitial ad, if one has loaded, in front of up navigation. In onCreate the intent's item is
 * assigned, and the property delegate then resolves the matching KanjiCharacter from Realm and
 * hands it to the strokes fragment. The layout must be set before that assignment, because the
 * delegate finds the fragment by id in the inflated layout. The Realm is opened lazily on first
 * use and closed in onDestroy.
 */
package com.belmebex.kanjilookup

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NavUtils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.belmebex.kanjilookup.dataclasses.KanjiCharacter
import com.belmebex.kanjilookup.dataclasses.SimpleKanjiItem
import io.realm.Realm
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class StrokesAnimationActivity : AppCompatActivity() {
    private val kanjiCharacterLazy by lazy {
        // Evaluated once, so a later item set gets back this first lookup; findFirst()!! throws if
        // no row matches the item's character.
        realm.where(KanjiCharacter::class.java).equalTo("kanjiCharacter", item?.character).findFirst()!!
    }

    private val strokesFragmentLazy by lazy {
        supportFragmentManager.findFragmentById(R.id.strokes_fragment_strokesanimation) as StrokesAnimationFragment
    }

    private val realmLazy = lazy {
        Realm.getInstance(KanjiDatabase.getInstance(this).realmConfiguration)
    }

    private var interstitialAd: InterstitialAd? = null



    /**
     * Assigning this, even to null, runs afterChange below.
     */
    var item by ItemDelegate(item = null)

    // Passes the matching kanji to the strokes fragment whenever a new item is set
    private inner class ItemDelegate(item: SimpleKanjiItem?) : ObservableProperty<SimpleKanjiItem?>(item) {
        override fun afterChange(property: KProperty<*>, oldValue: SimpleKanjiItem?, newValue: SimpleKanjiItem?) {
            strokesFragment.character = kanjiCharacter
        }
    }

    val kanjiCharacter: KanjiCharacter
        get() {
            return kanjiCharacterLazy
        }

    private val strokesFragment: StrokesAnimationFragment
        get() {
            return strokesFragmentLazy
        }

    val realm: Realm
        get() {
            return realmLazy.value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_strokes_animation)

        // The extra is read under the key "character" and may be null, in which case the title
        // falls back to an empty string.
        item = intent.getParcelableExtra("character")

        setSupportActionBar(findViewById(R.id.strokes_toolbar))
        supportActionBar?.title = item?.character ?: ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Only a successful load is handled; on failure interstitialAd stays null and the up
        // button navigates at once.
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", AdRequest.Builder().build(), object :
            InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                interstitialAd = ad
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the Realm only if it was opened.
        if (realmLazy.isInitialized()) realm.close()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == android.R.id.home) {
            // The callback is attached before show(), so dismissal or failure can finish the up
            // navigation that the ad delayed.
            if (interstitialAd !== null) {
                val ad = interstitialAd
                ad?.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent()
                        NavUtils.navigateUpFromSameTask(this@StrokesAnimationActivity)
                    }

                    override fun onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent()
                        // Cleared once shown, so a second up press navigates directly instead of
                        // reusing a spent ad.
                        interstitialAd = null
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        super.onAdFailedToShowFullScreenContent(adError)
                        // An ad that can't show is dropped, and up goes on without it.
                        interstitialAd = null
                        NavUtils.navigateUpFromSameTask(this@StrokesAnimationActivity)
                    }
                }

                interstitialAd?.show(this)
            } else {
                NavUtils.navigateUpFromSameTask(this)
            }

            return true
        }

        return super.onOptionsItemSelected(item)
    }
}
