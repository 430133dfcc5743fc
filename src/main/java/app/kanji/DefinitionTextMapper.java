package app.kanji;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Turns each FormattedDefinition into its marked line for the join in formatDefinitions.
 * invoke(Object) is the untyped entry point and casts its argument.
 */
final class DefinitionTextMapper extends Lambda implements Function1 {
    public static final DefinitionTextMapper INSTANCE = new DefinitionTextMapper();

    DefinitionTextMapper() {
        super(1);
    }

    public final CharSequence invoke(KanjiDetailInfoItem.FormattedDefinition formattedDefinition) {
        Intrinsics.checkNotNullParameter(formattedDefinition, "it");
        return formattedDefinition.format();
    }

    @Override
    public Object invoke(Object obj) {
        return invoke((KanjiDetailInfoItem.FormattedDefinition) obj);
    }
}
