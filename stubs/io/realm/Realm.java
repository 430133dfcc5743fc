// Stand-in for Realm Java's io.realm.Realm: a small replacement (the real one needs its Android
// native library). Each configuration (directory + name) is one file holding the objects of its
// module classes as JSON (Gson); an instance reads the file when opened, and every transaction
// writes it back. Objects are plain Java objects; queries read their fields by name.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike Realm, which hands out one reference-counted instance per thread and configuration,
 * getInstance here builds a new instance on every call, and close shuts that instance at once
 * rather than after its last matching close.
 */
public final class Realm implements Closeable {
    /** Dates are stored as milliseconds, so sorting by date keeps its full precision. */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, (JsonSerializer<Date>) (date, type, context) -> new JsonPrimitive(date.getTime()))
            .registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, type, context) -> new Date(json.getAsLong()))
            .create();
    /** Commit count per file; an instance that has read an older version reads the file again. */
    private static final Map<String, Integer> versions = new HashMap<>();
    private static Context applicationContext;

    private final RealmConfiguration configuration;
    private final Map<Class<?>, List<Object>> objects = new LinkedHashMap<>();
    private int version = -1;
    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    /** Gives the default directory (the app's files directory) to configurations built later. */
    public static synchronized void init(Context context) {
        if (applicationContext == null) {
            applicationContext = context.getApplicationContext();
        }
    }

    static synchronized Context getApplicationContext() {
        if (applicationContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        }
        return applicationContext;
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        Realm realm = new Realm(configuration);
        realm.objects();
        return realm;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        objects(clazz);
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Realm throws here unless a write transaction is open, but this stub adds the object at any
     * time; it reaches the file only at the next commit.
     */
    public <E extends RealmModel> E createObject(Class<E> clazz) {
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            objects(clazz).add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create " + clazz.getName(), e);
        }
    }

    public void executeTransaction(Transaction transaction) {
        if (!configuration.allowsWritesOnUiThread() && Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Running transactions on the UI thread has been disabled.");
        }
        commit(transaction);
    }

    /** Runs the transaction later on this thread's looper. */
    public void executeTransactionAsync(Transaction transaction) {
        // Realm runs an async transaction on a background thread, but this stub runs it later on
        // the calling thread's looper.
        new Handler(Looper.myLooper()).post(() -> commit(transaction));
    }

    @Override
    public void close() {
        closed = true;
        objects.clear();
    }

    public boolean isClosed() {
        return closed;
    }

    @SuppressWarnings("unchecked")
    <E> List<E> objects(Class<E> clazz) {
        List<Object> list = objects().get(clazz);
        if (list == null) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm.");
        }
        return (List<E>) list;
    }

    void delete(Collection<?> items) {
        for (List<Object> list : objects().values()) {
            list.removeAll(items);
        }
    }

    /**
     * Realm cancels the transaction and discards its changes when execute throws, but here objects
     * already changed in memory stay changed, only unwritten.
     */
    private void commit(Transaction transaction) {
        synchronized (versions) {
            objects();
            transaction.execute(this);
            write();
            version = versions.merge(configuration.getPath(), 1, Integer::sum);
        }
    }

    private Map<Class<?>, List<Object>> objects() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
        synchronized (versions) {
            int latest = versions.getOrDefault(configuration.getPath(), 0);
            if (version != latest) {
                read();
                version = latest;
            }
        }
        return objects;
    }

    private void read() {
        JsonObject stored = new JsonObject();
        File file = new File(configuration.getPath());
        if (file.exists()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                stored = JsonParser.parseReader(reader).getAsJsonObject();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        objects.clear();
        for (Class<?> clazz : configuration.getModelClasses()) {
            List<Object> list = new ArrayList<>();
            if (stored.has(clazz.getSimpleName())) {
                for (JsonElement element : stored.getAsJsonArray(clazz.getSimpleName())) {
                    list.add(GSON.fromJson(element, clazz));
                }
            }
            objects.put(clazz, list);
        }
    }

    private void write() {
        JsonObject stored = new JsonObject();
        for (Map.Entry<Class<?>, List<Object>> entry : objects.entrySet()) {
            stored.add(entry.getKey().getSimpleName(), GSON.toJsonTree(entry.getValue()));
        }
        File file = new File(configuration.getPath());
        file.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            GSON.toJson(stored, writer);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
