package com.belmebex.kanjilookup;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows a web dictionary's search page for the "word" extra.
 */
public final class WebDictionaryActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_dictionary);
        setSupportActionBar(findViewById(R.id.toolbar));
        String word = getIntent().getStringExtra("word");
        getSupportActionBar().setTitle(word);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        WebView webView = findViewById(R.id.webView);
        // Links open in this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getString(R.string.webDictionary_searchUrl, Uri.encode(word)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up returns to the detail screen below, which still holds its kanji.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
