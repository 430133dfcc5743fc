/*
 * Shows an about screen whose title is the app name plus a fixed version string, and whose body is
 * the HTML asset licence.html rendered as styled text. The asset is read as UTF-8 and parsed only
 * on first use, and both results are cached in lazy fields. onCreate creates the binding and sets
 * the title and up button, and onStart fills the text view from that binding, so onCreate must run
 * first.
 */
package com.belmebex.kanjilookup;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.databinding.ActivityAboutBinding;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.Charsets;

public final class AboutScreenActivity extends AppCompatActivity {

    private ActivityAboutBinding binding;

    /**
     * The asset is read on the first getValue call only, and later calls return the cached string.
     */
    private final Lazy<String> licenceText = LazyKt.lazy(new Function0<String>() {
        @Override public final String invoke() {
            try {
                InputStream inputStream = getAssets().open("licence.html");
                BufferedReader buffer = new BufferedReader(new InputStreamReader(inputStream, Charsets.UTF_8), 8192);
                Throwable failure = null;
                // closeFinally closes the reader in every case, and when reading failed it adds
                // any close failure to the original exception instead of replacing it.
                try {
                    return TextStreamsKt.readText(buffer);
                } catch (Throwable e) {
                    failure = e;
                    throw e;
                } finally {
                    CloseableKt.closeFinally(buffer, failure);
                }
            } catch (IOException e) {
                // IOException from open or read goes out unchecked, so invoke needs no throws
                // clause.
                throw sneakyThrow(e);
            }
        }
    });

    private final Lazy<SpannableString> aboutText = LazyKt.lazy(new Function0<SpannableString>() {
        @Override public final SpannableString invoke() {
            // On API 24 and later the overload with a mode flag is used, and older devices fall
            // back to the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return new SpannableString(Html.fromHtml(getLicenceText(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                //noinspection deprecation
                return new SpannableString(Html.fromHtml(getLicenceText()));
            }
        }
    });

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityAboutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);

        // With this string the title reads as the app name, a space, then "1.4.3 (87)".
        String version = "1.4.3 (87)";
        String title = getString(R.string.app_name) + ' ' + version;
        // Through the activity title: the support action bar would put the plain label back over a
        // title set on the toolbar itself.
        setTitle(title);

        ActionBar actionBar = getSupportActionBar();
        // The up arrow is enabled only when a support action bar exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override protected void onStart() {
        super.onStart();
        // This runs on every start, but the lazy field means the HTML is parsed only once per
        // activity instance.
        binding.text.setText(getAboutText());
    }

    private String getLicenceText() {
        return licenceText.getValue();
    }

    private SpannableString getAboutText() {
        return aboutText.getValue();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged, and the
        // RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
