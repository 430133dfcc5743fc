// Stand-in for Realm Java's io.realm.RealmQuery, part of the small io.realm replacement in stubs/:
// conditions and sort order over the stored objects of one class, read from their fields by name.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Unlike Realm, whose RealmResults stay live and follow later writes, each result here is a fixed
 * list of the objects matched when it ran.
 */
public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private Comparator<Object> order;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return where(fieldName, field -> Objects.equals(field, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return where(fieldName, field -> field != null && ((Number) field).longValue() == value);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return where(fieldName, field -> field == null || ((Number) field).longValue() != value);
    }

    public RealmQuery<E> between(String fieldName, int from, int to) {
        return where(fieldName, field -> field != null && ((Number) field).longValue() >= from && ((Number) field).longValue() <= to);
    }

    public RealmQuery<E> in(String fieldName, String[] values, Case casing) {
        List<String> wanted = new ArrayList<>();
        for (String value : values) {
            wanted.add(folded(value, casing));
        }
        return where(fieldName, field -> field != null && wanted.contains(folded((String) field, casing)));
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return contains(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return where(fieldName, field -> field != null && folded((String) field, casing).contains(folded(value, casing)));
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        this.order = comparator(fieldName, sortOrder);
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, run(), true);
    }

    /**
     * The results load later on this thread's looper and then tell their change listeners; a Realm
     * closed before then loads nothing.
     */
    public RealmResults<E> findAllAsync() {
        // Realm runs an async query on a background thread, but this stub runs it later on the
        // calling thread's looper.
        RealmResults<E> results = new RealmResults<>(realm, new ArrayList<>(), false);
        new Handler(Looper.myLooper()).post(() -> {
            if (!realm.isClosed()) {
                results.load(run());
            }
        });
        return results;
    }

    public E findFirst() {
        List<E> found = run();
        return found.isEmpty() ? null : found.get(0);
    }

    private List<E> run() {
        List<E> found = new ArrayList<>();
        for (E object : realm.objects(clazz)) {
            if (conditions.stream().allMatch(condition -> condition.test(object))) {
                found.add(object);
            }
        }
        if (order != null) {
            found.sort(order);
        }
        return found;
    }

    private RealmQuery<E> where(String fieldName, Predicate<Object> test) {
        conditions.add(object -> test.test(valueOf(object, fieldName)));
        return this;
    }

    private static String folded(String text, Case casing) {
        return casing == Case.INSENSITIVE ? text.toLowerCase(Locale.ROOT) : text;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static Comparator<Object> comparator(String fieldName, Sort sortOrder) {
        Comparator<Comparable> natural = Comparator.nullsFirst(Comparator.naturalOrder());
        Comparator<Object> ascending = (a, b) -> natural.compare((Comparable) valueOf(a, fieldName), (Comparable) valueOf(b, fieldName));
        return sortOrder == Sort.DESCENDING ? ascending.reversed() : ascending;
    }

    static Object valueOf(Object object, String fieldName) {
        try {
            // Realm rejects an unknown field when the condition is added, but here the check
            // happens only while objects are tested, so a query over no objects never fails.
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + object.getClass().getSimpleName() + "'.");
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
