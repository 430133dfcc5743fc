/*
 * Builds the history list once, in onCreate. Stored history entries become KanjiCards with the
 * romaji setting applied and feed a KanjiSimpleItemAdapter, and a tap passes that adapter's item
 * to KanjiDetailActivity as the "character" extra.
 */
package com.belmebex.kanjilookup;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import app.databinding.FragmentKanjiHistoryBinding;
import app.kanji.KanjiCard;
import app.kanji.RealmHistoryBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The history screen: a toolbar over the kanji looked up, newest first, shown like the other
 * result lists. Tapping one opens its detail.
 */
public final class KanjiHistoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentKanjiHistoryBinding binding = FragmentKanjiHistoryBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.getRoot());
        // The toolbar can be found only after setContentView, and getSupportActionBar is non-null
        // only once setSupportActionBar has run, so these lines must keep this order.
        setSupportActionBar(findViewById(R.id.history_toolbar));
        getSupportActionBar().setTitle(R.string.navbar_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Defaults to false when the preference has never been written.
        boolean useRomaji = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(getString(R.string.preferences_useRomajiKey), false);
        List<KanjiCard> cards = new ArrayList<>();
        for (Object item : KanjiRealmRepository.Companion.getOrCreate(this).getHistory()) {
            // Each history item is cast to RealmHistoryBase, so any other type in the history
            // throws ClassCastException.
            RealmHistoryBase entry = (RealmHistoryBase) item;
            KanjiCard card = new KanjiCard(entry.getKanjiCharacter(), entry.getOnYomi(), entry.getKunYomi(), entry.getMeaning());
            card.setConverterEnabled(useRomaji);
            cards.add(card);
        }

        KanjiSimpleItemAdapter adapter = new KanjiSimpleItemAdapter(this, cards);
        binding.historyListView.setAdapter(adapter);
        binding.historyListView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, KanjiDetailActivity.class);
            intent.putExtra("character", adapter.getItem(position));
            startActivity(intent);
        });
    }
}
