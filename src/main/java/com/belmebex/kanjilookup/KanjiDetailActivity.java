/*
 * Shows one kanji's details: a toolbar titled with the character, a banner ad unless ads are
 * removed, and a vertical list that joins a character section with the kanji's dictionary entries.
 * The character comes from the "character" intent extra or from saved state, and it drives a lazy
 * Realm lookup of the matching record. The Realm, the record and the romaji preference are each
 * computed on first use and then reused. Taps and long-press popup menus open a web dictionary,
 * copy text, speak it, or open the stroke animation. onDestroy closes the Realm, destroys the ad
 * and shuts down text-to-speech.
 */
package com.belmebex.kanjilookup;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ActivityKanjiDetailBinding;
import app.kanji.KanjiCard;
import app.kanji.KanjiDetailInfoItem;
import app.kanji.RealmDictionaryEntry;
import app.kanji.RealmKanjiCharacter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.belmebex.kanjilookup.strokes.StrokesAnimationActivity;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class KanjiDetailActivity extends AppCompatActivity {
	private ActivityKanjiDetailBinding binding;
	private AdView adView;
	/**
	 * Set in onCreate before anything reads the kanji record, because the lazy query reads it;
	 * getCharacter throws if this is read while still unset.
	 */
	public KanjiCard character;
	/**
	 * Starts as an empty adapter, so the list still gets an adapter when no record matches;
	 * onCreate replaces it when a record is found.
	 */
	private ConcatAdapter adapter = new ConcatAdapter();
	private PurchaseManager manager;

	/**
	 * Opened from the repository's dictionary configuration on first getRealm call. onDestroy
	 * calls getRealm, so a Realm is opened there even if nothing used it earlier.
	 */
	private final Lazy<Realm> realm;
	/**
	 * Holds the first RealmKanjiCharacter whose kanjiCharacter equals the card's character, or
	 * null when none matches; both onCreate and onPrepareOptionsMenu check for null.
	 */
	private final Lazy<RealmKanjiCharacter> kanjiEntry;
	/**
	 * Read once per activity, so changing the preference while this screen is open has no effect
	 * until it is recreated.
	 */
	private final Lazy<Boolean> useRomaji;
	private TextToSpeech textToSpeech;
	/**
	 * Stays false until the speech engine reports success and Japanese is LANG_AVAILABLE; every
	 * speak menu item is enabled and acted on only when this is true.
	 */
	private boolean speechReady;

	/**
	 * Only builds lazy holders; nothing is read until onCreate asks for it.
	 */
	public KanjiDetailActivity() {
		realm = LazyKt.lazy(new Function0<Realm>() {
			@Override
			public Realm invoke() {
				RealmConfiguration config = KanjiRealmRepository.Companion.getOrCreate(KanjiDetailActivity.this).getDictionaryConfig();
				return Realm.getInstance(config);
			}
		});
		kanjiEntry = LazyKt.lazy(new Function0<RealmKanjiCharacter>() {
			@Override
			public RealmKanjiCharacter invoke() {
				Realm receiver = KanjiDetailActivity.this.getRealm();
				return receiver.where(RealmKanjiCharacter.class).equalTo("kanjiCharacter", KanjiDetailActivity.this.getCharacter().getCharacter()).findFirst();
			}
		});
		useRomaji = LazyKt.lazy(new Function0<Boolean>() {
			@Override
			public Boolean invoke() {
				// A missing preference counts as false, so romaji is off by default.
				return PreferenceManager.getDefaultSharedPreferences(KanjiDetailActivity.this).getBoolean(KanjiDetailActivity.this.getString(R.string.preferences_useRomajiKey), false);
			}
		});
	}

	public final void setCharacter(KanjiCard character) {
		Intrinsics.checkNotNullParameter(character, "<set-?>");
		this.character = character;
	}

	/**
	 * Returns an adaptive anchored banner size for the width in dp. For example, if the container
	 * is still 0 px wide and the screen is 1080 px at density 2.75, the width is 1080 / 2.75 =
	 * 392.7, truncated to 392 dp.
	 */
	private final AdSize getAdSize() {
		// Use the container's width for the ad width.
		// If the container hasn't been laid out yet, fall back to the full screen width.
		DisplayMetrics display = this.getResources().getDisplayMetrics();
		float density = display.density;
		ActivityKanjiDetailBinding container = binding;
		if (binding == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			container = null;
		}
		// A container that has not been laid out yet reports 0 here, which selects the
		// screen-width fallback.
		float adWidthPixels = container.detailAdViewContainer.getWidth();
		boolean noContainerWidth = (adWidthPixels == 0.0F);
		if (noContainerWidth) {
			adWidthPixels = (float) display.widthPixels;
		}

		// The cast truncates toward zero, so the banner is never wider than the measured width.
		int adWidth = (int) (adWidthPixels / density);

		AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
		Intrinsics.checkNotNullExpressionValue(adSize, "getCurrentOrientationAnc…nnerAdSize(this, adWidth)");
		return adSize;
	}

	/**
	 * Each step is skipped while adView is null. The unit id and size are set before loadAd, since
	 * the ads library needs both before a request.
	 */
	private final void loadAd() {
		BaseAdView currentAdView = this.adView;
		if (currentAdView != null) {
			currentAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		}
		BaseAdView sizedAdView = this.adView;
		if (sizedAdView != null) {
			sizedAdView.setAdSize(this.getAdSize());
		}

		AdRequest adRequest = (new AdRequest.Builder()).build();
		Intrinsics.checkNotNullExpressionValue(adRequest, "Builder().build()");
		BaseAdView loadingAdView = this.adView;
		if (loadingAdView != null) {
			loadingAdView.loadAd(adRequest);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityKanjiDetailBinding detailBinding = ActivityKanjiDetailBinding.inflate(getLayoutInflater());
		Intrinsics.checkNotNullExpressionValue(detailBinding, "inflate(layoutInflater)");
		this.binding = detailBinding;
		manager = (PurchaseManager) PurchaseManager.Companion.getOrCreate(this);
		setContentView(binding.getRoot());
		ActivityKanjiDetailBinding currentBinding = binding;
		if (currentBinding == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			currentBinding = null;
		}

		this.setSupportActionBar(currentBinding.toolbar);
		// The observer is tied to this activity's lifecycle. Whenever the ads-removed value
		// becomes TRUE, it empties the ad container.
		manager.getAdsRemoved().observe(this, new LiveDataObserver((Object o) -> {
			// Drop the banner once ads have been removed
			if (Intrinsics.areEqual(manager.getAdsRemoved().getValue(), Boolean.TRUE)) {
				binding.detailAdViewContainer.removeAllViews();
			}
			return Unit.INSTANCE;
		}));
		// An ad is built only when the value is exactly FALSE; while it is still null, no banner
		// is created in this call.
		if (Intrinsics.areEqual(manager.getAdsRemoved().getValue(), Boolean.FALSE)) {
			this.adView = new AdView(this);
			ActivityKanjiDetailBinding adBinding = this.binding;
			if (adBinding == null) {
				Intrinsics.throwUninitializedPropertyAccessException("binding");
				adBinding = null;
			}

			ViewGroup adContainer = adBinding.detailAdViewContainer;
			Intrinsics.checkNotNullExpressionValue(adContainer, "binding.detailAdViewContainer");
			adContainer.addView(this.adView);
			// Called right after addView, before layout, so getAdSize usually falls back to the
			// screen width.
			this.loadAd();
		}

		// The intent extra wins; saved state is used only when the extra is missing. If both are
		// missing, checkNotNull fails and the activity cannot start.
		KanjiCard passedCharacter = (KanjiCard) this.getIntent().getParcelableExtra("character");
		if (passedCharacter == null) {
			if (savedInstanceState != null) {
				passedCharacter = (KanjiCard) savedInstanceState.getParcelable("character");
			} else {
				passedCharacter = null;
			}

			Intrinsics.checkNotNull(passedCharacter);
		}

		// This must run before getKanjiEntry, because the lazy query reads the character.
		this.setCharacter(passedCharacter);
		ActionBar actionBar = this.getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(this.getCharacter().getCharacter());
		}

		actionBar = this.getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// First access runs the Realm query. A null result leaves the list with the empty adapter
		// and no sections.
		RealmKanjiCharacter kanji = this.getKanjiEntry();
		if (kanji != null) {
			// Sorting by descending frequency makes the first entry seen for each pair the most
			// frequent one, which is the one the filter keeps.
			Iterable dictionaryEntries = kanji.getEntries().sort("frequency", Sort.DESCENDING);
			Intrinsics.checkNotNullExpressionValue(dictionaryEntries, "dictionaryEntries.sort(\"…equency\",Sort.DESCENDING)");
			// Keep only the first (most frequent) entry for each word and reading pair
			Set seenWordsAndReadings = new HashSet();
			List filteredDictionaryEntries = new ArrayList();
			for (Object element : dictionaryEntries) {
				RealmDictionaryEntry entry = (RealmDictionaryEntry) element;
				// Set.add returns false for a pair already seen. For example, entries (日本, にほん)
				// with frequency 10 and 5 keep only the first, while (日本, にっぽん) is kept as a
				// separate row.
				if (seenWordsAndReadings.add(TuplesKt.to(entry.getWord(), entry.getReadings().first()))) {
					filteredDictionaryEntries.add(element);
				}
			}

			String entriesHeader = this.getString(R.string.section_header_entries);
			Intrinsics.checkNotNullExpressionValue(entriesHeader, "getString(R.string.section_header_entries)");
			// The romaji flag is fixed when the adapter is built.
			EntryListAdapter entriesAdapter = new EntryListAdapter(filteredDictionaryEntries, entriesHeader, this.isRomajiEnabled());
			entriesAdapter.setOnItemClickListener(new Function1<RealmDictionaryEntry, Unit>() {
				@Override
				public Unit invoke(RealmDictionaryEntry item) {
					Intrinsics.checkNotNullParameter(item, "item");
					// A tap opens the web dictionary for the entry's word.
					KanjiDetailActivity.lookUpWord(KanjiDetailActivity.this, item.getWord());
					return Unit.INSTANCE;
				}
			});
			entriesAdapter.setOnItemLongClickListener(new Function2<RealmDictionaryEntry, View, Boolean>() {
				@Override
				public Boolean invoke(final RealmDictionaryEntry dictionaryEntry, View view) {
					Intrinsics.checkNotNullParameter(dictionaryEntry, "dictionaryEntry");
					Intrinsics.checkNotNullParameter(view, "view");
					PopupMenu popupMenu = new PopupMenu(KanjiDetailActivity.this, view);
					// PopupMenu.setGravity exists only from API 23, so older devices keep the
					// default placement.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						popupMenu.setGravity(Gravity.CENTER);
					}

					popupMenu.inflate(R.menu.menu_kanji_detail_context);
					// Readiness is read when the popup is built; an open popup does not update if
					// speech becomes ready later.
					popupMenu.getMenu().findItem(R.id.context_speak).setEnabled(KanjiDetailActivity.this.speechReady);
					popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem menuItem) {
							boolean handled;
							switch (menuItem.getItemId()) {
							case R.id.context_copy:
								Object clipboardService = KanjiDetailActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
								// The instanceof test also skips the copy when the service is
								// null.
								if (clipboardService instanceof ClipboardManager) {
									((ClipboardManager) clipboardService).setPrimaryClip(ClipData.newPlainText(dictionaryEntry.getWord(), dictionaryEntry.getWord()));
								}

								handled = true;
								break;
							case R.id.context_lookup:
								KanjiDetailActivity.lookUpWord(KanjiDetailActivity.this, dictionaryEntry.getWord());
								handled = true;
								break;
							case R.id.context_speak:
								// Readiness is checked again at click time.
								if (KanjiDetailActivity.this.speechReady) {
									TextToSpeech speech = KanjiDetailActivity.this.textToSpeech;
									if (speech != null) {
										// QUEUE_FLUSH drops any pending utterance, and the word
										// also serves as the utterance id.
										speech.speak(dictionaryEntry.getWord(), TextToSpeech.QUEUE_FLUSH, null, dictionaryEntry.getWord());
									}
								}

								handled = true;
								break;
							default:
								// Unknown items return false, so they are left for other handlers.
								handled = false;
							}

							return handled;
						}
					});
					popupMenu.show();
					return Boolean.TRUE;
				}
			});
			// The character section pairs the Realm record with the card that was passed in.
			KanjiDetailInfoItem characterInfoItem = new KanjiDetailInfoItem(kanji, this.getCharacter());
			String characterHeader = this.getString(R.string.section_header_character);
			Intrinsics.checkNotNullExpressionValue(characterHeader, "getString(R.string.section_header_character)");
			KanjiDetailAdapter characterAdapter = new KanjiDetailAdapter(characterInfoItem, characterHeader, this.isRomajiEnabled());
			characterAdapter.setClickListener(new Function1<KanjiDetailInfoItem, Unit>() {
				@Override
				public Unit invoke(KanjiDetailInfoItem it) {
					// The tapped item is ignored, because every tap opens strokes for this
					// activity's character.
					Intrinsics.checkNotNullParameter(it, "<anonymous parameter 0>");
					Intent startStrokeAnimationIntent = new Intent(KanjiDetailActivity.this, StrokesAnimationActivity.class);
					startStrokeAnimationIntent.putExtra("character", KanjiDetailActivity.this.getCharacter());
					KanjiDetailActivity.this.startActivity(startStrokeAnimationIntent);
					return Unit.INSTANCE;
				}
			});
			characterAdapter.setLongClickListener(new Function2<KanjiDetailInfoItem, View, Boolean>() {
				@Override
				public Boolean invoke(final KanjiDetailInfoItem item, View view) {
					Intrinsics.checkNotNullParameter(item, "item");
					Intrinsics.checkNotNullParameter(view, "view");
					PopupMenu popupMenu = new PopupMenu(KanjiDetailActivity.this, view);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						popupMenu.setGravity(Gravity.CENTER);
					}

					popupMenu.inflate(R.menu.menu_kanji_detail_context);
					popupMenu.getMenu().findItem(R.id.context_speak).setEnabled(KanjiDetailActivity.this.speechReady);
					popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem menuItem) {
							boolean handled;
							switch (menuItem.getItemId()) {
							case R.id.context_copy:
								Object clipboardService = KanjiDetailActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
								if (clipboardService instanceof ClipboardManager) {
									ClipboardManager clipboard = (ClipboardManager) clipboardService;
									// The reading text is used as both the clip label and the
									// copied text.
									String readingText = item.getCharacter().getReadingText();
									clipboard.setPrimaryClip(ClipData.newPlainText(readingText, item.getCharacter().getReadingText()));
								}

								handled = true;
								break;
							case R.id.context_lookup:
								KanjiDetailActivity.lookUpWord(KanjiDetailActivity.this, item.getCharacter().getReadingText());
								handled = true;
								break;
							case R.id.context_speak:
								if (KanjiDetailActivity.this.speechReady) {
									TextToSpeech speech = KanjiDetailActivity.this.textToSpeech;
									if (speech != null) {
										// Speaking is delegated to the item itself, using the
										// shared engine.
										item.getItem().speak(speech);
									}
								}

								handled = true;
								break;
							default:
								handled = false;
							}

							return handled;
						}
					});
					popupMenu.show();
					return Boolean.TRUE;
				}
			});
			// Adapter order is display order: the character section comes first, then the entries.
			this.adapter = new ConcatAdapter(new RecyclerView.Adapter[]{characterAdapter});
			this.adapter.addAdapter(entriesAdapter);
		}


		currentBinding = binding;
		if (currentBinding == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			currentBinding = null;
		}

		currentBinding.detailRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

		currentBinding = binding;
		if (currentBinding == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			currentBinding = null;
		}

		ConcatAdapter currentAdapter = this.adapter;
		// This cannot be null, because the field is initialised at declaration and only reassigned
		// to a new adapter.
		if (this.adapter == null) {
			Intrinsics.throwUninitializedPropertyAccessException("adapter");
			currentAdapter = null;
		}

		currentBinding.detailRecyclerView.setAdapter(currentAdapter);

		currentBinding = this.binding;
		if (currentBinding == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			currentBinding = null;
		}

		currentBinding.detailRecyclerView.setItemAnimator(new DefaultItemAnimator());

		DividerItemDecoration divider = new DividerItemDecoration(this, RecyclerView.VERTICAL);
		int dividerColor = ContextCompat.getColor(this, R.color.colorPrimary);
		// A divider one dp high, since a plain color has no height of its own.
		GradientDrawable dividerDrawable = new GradientDrawable();
		dividerDrawable.setColor(dividerColor);
		dividerDrawable.setSize(0, Math.round(getResources().getDisplayMetrics().density));
		divider.setDrawable(dividerDrawable);
		currentBinding = this.binding;
		if (currentBinding == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			currentBinding = null;
		}

		currentBinding.detailRecyclerView.addItemDecoration(divider);
		// Asks for the options menu to be prepared again, so the strokes item's state and icon
		// come from the loaded record.
		this.invalidateOptionsMenu();
		// The review flow is requested only when the onboarding check allows it; the result
		// arrives asynchronously in onReviewFlowRequested.
		if (OnboardingFragment.Companion.shouldPromptForReview(this)) {
			final ReviewManager reviewManager = ReviewManagerFactory.create(this);
			Intrinsics.checkNotNullExpressionValue(reviewManager, "create(this)");
			Task reviewFlowTask = reviewManager.requestReviewFlow();
			Intrinsics.checkNotNullExpressionValue(reviewFlowTask, "manager.requestReviewFlow()");
			reviewFlowTask.addOnCompleteListener(task -> onReviewFlowRequested(reviewManager, this, task));
		}
		// Speech is created last. Any speak request before onInit runs is blocked because
		// speechReady is still false.
		this.textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				boolean ready = false;
				if (status == TextToSpeech.SUCCESS) {
					// The field is read from inside the callback, and the null checks cover a
					// callback that runs before the field is assigned or after onDestroy clears
					// it.
					TextToSpeech speech = KanjiDetailActivity.this.textToSpeech;
					int availability = TextToSpeech.LANG_NOT_SUPPORTED;
					if (speech != null) {
						availability = speech.isLanguageAvailable(Locale.JAPANESE);
					}

					speech = KanjiDetailActivity.this.textToSpeech;
					if (speech != null) {
						speech.setLanguage(Locale.JAPANESE);
					}

					// The language is set whatever the check returned, but only an exact
					// LANG_AVAILABLE result enables speech; LANG_COUNTRY_AVAILABLE or any failure
					// leaves it disabled.
					ready = availability == TextToSpeech.LANG_AVAILABLE;
				}
				// This is written on every init, so a failed init sets it to false.
				KanjiDetailActivity.this.speechReady = ready;
			}
		});
	}

	private boolean isRomajiEnabled() {
		return this.useRomaji.getValue();
	}

	public final RealmKanjiCharacter getKanjiEntry() {
		return this.kanjiEntry.getValue();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Intrinsics.checkNotNullParameter(menu, "menu");
		this.getMenuInflater().inflate(R.menu.menu_kanji_detail, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The Realm is closed before the ad and speech engine are released.
		this.getRealm().close();
		BaseAdView currentAdView = this.adView;
		if (currentAdView != null) {
			currentAdView.destroy();
		}

		TextToSpeech speech = this.textToSpeech;
		if (speech != null) {
			// Speech is stopped before shutdown, and the field is cleared so later callbacks and
			// menu actions see null and skip speaking.
			speech.stop();
		}

		speech = this.textToSpeech;
		if (speech != null) {
			speech.shutdown();
		}

		this.textToSpeech = null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intrinsics.checkNotNullParameter(item, "item");
		Intent startStrokeAnimationIntent;
		String toastText;
		switch (item.getItemId()) {
		case R.id.detail_favorite_action:
			// After adding a favourite and showing a toast, this case breaks and returns the
			// superclass result, whereas strokes and home return true directly.
			KanjiRealmRepository.Companion.getOrCreate(this).addFavorite(this.getCharacter());
			toastText = this.getString(R.string.action_addedToFavoritesToast, this.getCharacter().getCharacter());
			Intrinsics.checkNotNullExpressionValue(toastText, "getString(R.string.actio…oast,character.character)");
			Toast.makeText(this, toastText, Toast.LENGTH_SHORT).show();
			break;
		case R.id.detail_strokes_action:
			startStrokeAnimationIntent = new Intent(this, StrokesAnimationActivity.class);
			startStrokeAnimationIntent.putExtra("character", this.getCharacter());
			this.startActivity(startStrokeAnimationIntent);
			return true;
		case android.R.id.home:
			// Navigates to the parent activity that the platform resolves for this activity.
			NavUtils.navigateUpFromSameTask(this);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private final void openWebDictionary(String word) {
		// The word goes to the web dictionary screen under the "word" key.
		Intent webDictionaryIntent = new Intent(this, WebDictionaryActivity.class);
		webDictionaryIntent.putExtra("word", word);
		this.startActivity(webDictionaryIntent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		BaseAdView currentAdView = this.adView;
		if (currentAdView != null)
		{
			// The banner pauses with the activity, and onResume resumes it.
			currentAdView.pause();
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		Intrinsics.checkNotNullParameter(menu, "menu");
		// When no record exists, the menu is left as inflated.
		RealmKanjiCharacter kanji = this.getKanjiEntry();
		if (kanji != null) {
			// Stroke animation is offered only for kanji that have strokes.
			boolean hasStrokes = kanji.getStrokes() != null;
			MenuItem strokesMenuItem = menu.findItem(R.id.detail_strokes_action);
			if (strokesMenuItem != null) {
				strokesMenuItem.setEnabled(hasStrokes);
			}

			// Before API 25 a static icon is used; on newer versions, only an icon that is an
			// AnimatedVectorDrawable is animated.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
				if (strokesMenuItem != null) {
					strokesMenuItem.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_icon_strokes_static));
				}
			} else {
				Drawable drawable = null;
				if (strokesMenuItem != null) {
					drawable = strokesMenuItem.getIcon();
				}

				if (drawable instanceof AnimatedVectorDrawable) {
					AnimatedVectorDrawable animatedDrawable = (AnimatedVectorDrawable) drawable;
					// One looping callback, however often the menu is prepared.
					animatedDrawable.clearAnimationCallbacks();
					// The callback restarts the drawable each time it ends, so the icon loops
					// until the callbacks are cleared.
					animatedDrawable.registerAnimationCallback(new DrawableAnimationCallback(drawable));
					animatedDrawable.start();

				}
			}
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
		BaseAdView currentAdView = this.adView;
		if (currentAdView != null) {
			currentAdView.resume();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Intrinsics.checkNotNullParameter(outState, "outState");
		// This is saved under the same key that onCreate reads back when the intent has no extra.
		outState.putParcelable("character", this.getCharacter());
		outState.putParcelable("character", this.getCharacter());
		super.onSaveInstanceState(outState);
	}

	public final Realm getRealm() {
		// The first call opens the Realm, and later calls return that same instance.
		Realm value = this.realm.getValue();
		Intrinsics.checkNotNullExpressionValue(value, "<get-realm>(...)");
		return value;
	}

	/**
	 * On success, the review flow is launched with the returned ReviewInfo. On failure, the
	 * exception text is logged and nothing is shown.
	 */
	private static final void onReviewFlowRequested(ReviewManager manager, KanjiDetailActivity activity, Task task) {
		Intrinsics.checkNotNullParameter(manager, "$manager");
		Intrinsics.checkNotNullParameter(activity, "this$0");
		Intrinsics.checkNotNullParameter(task, "task");
		if (task.isSuccessful()) {
			Object result = task.getResult();
			Intrinsics.checkNotNullExpressionValue(result, "task.result");
			ReviewInfo reviewInfo = (ReviewInfo) result;
			Task launchTask = manager.launchReviewFlow(activity, reviewInfo);
			Intrinsics.checkNotNullExpressionValue(launchTask, "manager.launchReviewFlow(this, reviewInfo)");
			// The outcome of the launched flow is not acted on.
			launchTask.addOnCompleteListener(it -> onReviewFlowDone(it));
		} else {
			String error = String.valueOf(task.getException());
			Log.e("DetailActivity", error);
		}

	}

	private static final void onReviewFlowDone(Task it) {
		Intrinsics.checkNotNullParameter(it, "it");

	}

	/**
	 * These static accessors expose the activity's private state to code outside its instance
	 * methods.
	 */
	public static final ActivityKanjiDetailBinding getBinding(KanjiDetailActivity activity) {
		return activity.binding;
	}

	public static final PurchaseManager getManager(KanjiDetailActivity activity) {
		return activity.manager;
	}

	/**
	 * Used by the entry and character listeners to open the web dictionary.
	 */
	public static final void lookUpWord(KanjiDetailActivity activity, String word) {
		activity.openWebDictionary(word);
	}

	public static final TextToSpeech getTextToSpeech(KanjiDetailActivity activity) {
		return activity.textToSpeech;
	}

	public static final boolean isSpeechReady(KanjiDetailActivity activity) {
		return activity.speechReady;
	}

	/**
	 * Throws instead of returning null when onCreate has not set the character yet.
	 */
	public final KanjiCard getCharacter() {
		KanjiCard current = this.character;
		if (this.character != null) {
			return current;
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("character");
			return null;
		}
	}
}
