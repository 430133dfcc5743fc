/*
 * Function object standing for the KanjiRealmRepository constructor, which turns a Context into a
 * new repository each time it is invoked; KanjiRealmRepository's Holder passes it to LazyValue.
 */
package com.belmebex.kanjilookup;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

final class RepositoryConstructorRef extends FunctionReferenceImpl implements Function1 {
    public static final RepositoryConstructorRef INSTANCE = new RepositoryConstructorRef();

    public final KanjiRealmRepository create(Context context) {
        Intrinsics.checkNotNullParameter(context, "p0");
        return new KanjiRealmRepository(context, (DefaultConstructorMarker) null);
    }

    @Override
    public Object invoke(Object context) {
        return this.create((Context) context);
    }

    /**
     * Arity 1, the owner class, the name and the signature string identify the referenced
     * constructor for reflection and equality checks.
     */
    RepositoryConstructorRef() {
        super(1, KanjiRealmRepository.class, "<init>", "<init>(Landroid/content/Context;)V", 0);
    }
}
