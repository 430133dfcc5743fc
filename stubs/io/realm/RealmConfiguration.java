// Stand-in for Realm Java's io.realm.RealmConfiguration, part of the small io.realm replacement in
// stubs/: where a Realm's file is and which model classes (from its modules) the file holds.
package io.realm;

import io.realm.annotations.RealmModule;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Realm's default configuration takes every model class in the app, but here a builder whose
 * modules are never set holds none, so where and createObject throw for any class.
 */
public final class RealmConfiguration {
    private final String path;
    private final Set<Class<?>> modelClasses;
    private final boolean allowWritesOnUiThread;

    private RealmConfiguration(Builder builder) {
        this.path = new File(builder.directory, builder.name).getAbsolutePath();
        this.modelClasses = builder.modelClasses;
        this.allowWritesOnUiThread = builder.allowWritesOnUiThread;
    }

    public String getPath() {
        return path;
    }

    Set<Class<?>> getModelClasses() {
        return modelClasses;
    }

    boolean allowsWritesOnUiThread() {
        return allowWritesOnUiThread;
    }

    public static final class Builder {
        private File directory;
        private String name = "default.realm";
        private final Set<Class<?>> modelClasses = new LinkedHashSet<>();
        private boolean allowWritesOnUiThread;

        /** Starts in the app's files directory, as given to Realm.init. */
        public Builder() {
            this.directory = Realm.getApplicationContext().getFilesDir();
        }

        public Builder directory(File directory) {
            this.directory = directory;
            return this;
        }

        public Builder name(String filename) {
            this.name = filename;
            return this;
        }

        public Builder modules(Object baseModule, Object... additionalModules) {
            modelClasses.clear();
            addModule(baseModule);
            for (Object module : additionalModules) {
                addModule(module);
            }
            return this;
        }

        public Builder allowWritesOnUiThread(boolean allowWritesOnUiThread) {
            this.allowWritesOnUiThread = allowWritesOnUiThread;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }

        private void addModule(Object module) {
            RealmModule annotation = module.getClass().getAnnotation(RealmModule.class);
            if (annotation == null) {
                throw new IllegalArgumentException(module.getClass().getName() + " is not a RealmModule.");
            }
            modelClasses.addAll(Arrays.asList(annotation.classes()));
        }
    }
}
