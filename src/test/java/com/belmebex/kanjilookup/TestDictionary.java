package com.belmebex.kanjilookup;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Test helper: installs the shipped dictionary as onboarding does, where the app reads it. */
public final class TestDictionary {
    private TestDictionary() {
    }

    /**
     * Copies the asset to the repository's dictionary path. The repository is a singleton that
     * outlives a Robolectric test, so that path may lie in an earlier test's files directory.
     */
    public static void install(Context context) throws IOException {
        File file = new File(KanjiRealmRepository.Companion.getOrCreate(context).getDictionaryConfig().getPath());
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open("KanjiDictionary.realm")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
