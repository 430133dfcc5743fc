package app.kanji;

/**
 * Turns each FormattedDefinition into its marked line for the join in formatDefinitions. a() is
 * the untyped entry point and casts its argument.
 */
final class DefinitionTextMapper extends s9.m_2 implements r9.l_2 {
    public static final DefinitionTextMapper INSTANCE = new DefinitionTextMapper();

    DefinitionTextMapper() {
        super(1);
    }

    public final CharSequence invoke(KanjiDetailInfoItem.FormattedDefinition formattedDefinition) {
        s9.l_2.f(formattedDefinition, "it");
        return formattedDefinition.format();
    }

    @Override // r9.l_2
    public Object a(Object obj) {
        return invoke((KanjiDetailInfoItem.FormattedDefinition) obj);
    }
}
