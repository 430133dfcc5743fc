/*
 * Holds one kanji's character, meaning and optional on and kun readings, builds display text from
 * them, speaks the readings through Android text-to-speech, and is passed between components as a
 * Parcelable. The readings are stored raw. When the converter flag is on, the reading getters and
 * getDisplayText pass them through KanaTransliterator.DEFAULT.getInstance(), while plainText is
 * built once, at construction, from the raw readings. writeToParcel and the Parcel constructor
 * must keep the same field order for a card to survive the round trip.
 */
package app.kanji;

import android.os.Parcel;
import android.os.Parcelable;
import android.speech.tts.TextToSpeech;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class KanjiCard implements Parcelable {
   private String character;
   private String meaning;
   private String onReading;
   private String kunReading;
   private String plainText;
   /**
    * False unless setConverterEnabled or a parcel sets it; the public constructors leave it off.
    */
   private boolean converterEnabled;
   public static final KanjiCard.Creator CREATOR = new KanjiCard.Creator((DefaultConstructorMarker)null);

   /**
    * Gives the non-null fields empty strings so the other constructors start from a filled state;
    * the readings stay null until set.
    */
   private KanjiCard() {
      this.character = "";
      this.meaning = "";
      this.plainText = "";
   }

   public final String getDisplayText() {
      // Null readings are dropped before joining, and the limit of -1 means nothing is truncated.
      // With the converter on, kun "a", on "b" and meaning "m" give "a / b : m" after
      // transliteration, and a missing kun reading gives "b : m".
      return this.converterEnabled ? CollectionsKt.joinToString(CollectionsKt.listOfNotNull(new String[]{this.getKunReading(), this.getOnReading()}), " / ", "", "", -1, "...", null) + " : " + this.meaning : this.plainText;
   }

   public final String getKunReading() {
      return this.converterEnabled ? KanaTransliterator.DEFAULT.getInstance().transliterate(this.kunReading) : this.kunReading;
   }

   public final String getOnReading() {
      return this.converterEnabled ? KanaTransliterator.DEFAULT.getInstance().transliterate(this.onReading) : this.onReading;
   }

   public final void speak(TextToSpeech textToSpeech) {
      Intrinsics.checkNotNullParameter(textToSpeech, "textToSpeech");
      if (this.getKunReading() != null) {
         // Queue mode 0 flushes anything already queued, so the kun reading starts fresh, followed
         // by a 250 ms pause; each reading also serves as its own utterance id.
         textToSpeech.speak(this.getKunReading(), 0, null, this.getKunReading());
         textToSpeech.playSilentUtterance(250L, 1, "silence");
      }

      if (this.getOnReading() != null) {
         // Queue mode 1 appends, so the on reading plays after the kun reading and pause, or after
         // earlier queued speech when there is no kun reading.
         textToSpeech.speak(this.getOnReading(), 1, null, this.getOnReading());
      }

   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      parcel.writeString(this.character);
      parcel.writeString(this.meaning);
      parcel.writeString(this.onReading);
      parcel.writeString(this.kunReading);
      parcel.writeString(this.plainText);
      parcel.writeByte((byte)(this.converterEnabled ? 1 : 0));
   }

   public KanjiCard(String character, String onReading, String kunReading, String meaning) {
      this();
      Intrinsics.checkNotNullParameter(character, "character");
      Intrinsics.checkNotNullParameter(meaning, "meaning");
      this.character = character;
      this.setOnReading(onReading);
      this.setKunReading(kunReading);
      this.meaning = meaning;
      String[] readings = new String[]{kunReading, onReading};
      // Drops null readings like getDisplayText but joins with "/" and one space, so kun "a", on
      // "b" and meaning "m" give "a/b m".
      this.setPlainText(CollectionsKt.joinToString(CollectionsKt.listOfNotNull(readings), "/", "", "", -1, "...", null) + " " + meaning);
   }

   public KanjiCard(RealmKanjiCharacter character) {
      this(character.getReadingText(), character.getOnYomi(), character.getKunYomi(), character.getMeaning());
      Intrinsics.checkNotNullParameter(character, "character");
   }

   public KanjiCard(Parcel parcel) {
      this();
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      String value = parcel.readString();
      // A null string read back becomes empty for character, meaning and plain text, but the
      // readings keep null.
      if (value == null) {
         value = "";
      }

      this.character = value;
      value = parcel.readString();
      if (value == null) {
         value = "";
      }

      this.meaning = value;
      this.setOnReading(parcel.readString());
      this.setKunReading(parcel.readString());
      value = parcel.readString();
      if (value == null) {
         value = "";
      }

      this.setPlainText(value);
      this.converterEnabled = parcel.readByte() != 0;
   }

   private final void setPlainText(String plainText) {
      this.plainText = plainText;
   }

   private final void setKunReading(String kunReading) {
      this.kunReading = kunReading;
   }

   private final void setOnReading(String onReading) {
      this.onReading = onReading;
   }

   public final String getCharacter() {
      return this.character;
   }

   public final String getMeaning() {
      return this.meaning;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   public final void setConverterEnabled(boolean converterEnabled) {
      this.converterEnabled = converterEnabled;
   }

   public static final class Creator implements Parcelable.Creator<KanjiCard> {
      @Override
      public KanjiCard createFromParcel(Parcel parcel) {
         Intrinsics.checkNotNullParameter(parcel, "parcel");
         return new KanjiCard(parcel);
      }

      @Override
      public KanjiCard[] newArray(int size) {
         return new KanjiCard[size];
      }

      private Creator() {
      }

      public Creator(DefaultConstructorMarker marker) {
         this();
      }
   }
}
