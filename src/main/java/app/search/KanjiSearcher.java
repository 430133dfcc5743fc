package app.search;

import java.util.List;

/**
 * Settles the camera's reading: each frame's kanji are submitted, and once the same non-empty
 * kanji have come from the given number of frames in a row they stand as the result, until
 * runSearch starts a fresh pass.
 */
public final class KanjiSearcher {
    private final int frames;
    private List<String> reading;
    private int count;
    private List<String> result;

    public KanjiSearcher(int frames) {
        this.frames = frames;
    }

    public void submitCharacters(List<String> characters) {
        if (characters.equals(reading)) {
            count++;
        } else {
            reading = characters;
            count = 1;
        }
        if (result == null && !characters.isEmpty() && count >= frames) {
            result = characters;
        }
    }

    /** The settled kanji, or null while the reading has not settled. */
    public List<String> getSearchResult() {
        return result;
    }

    public void runSearch() {
        reading = null;
        count = 0;
        result = null;
    }
}
