/*
 * Stand-in for Realm (io.realm; its Gradle transformer and native libraries can't run on the JVM
 * here): the objects of each class kept in memory and saved as JSON under the app's files
 * folder, with transactions, queries by field value and deletion.
 */
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm implements Closeable {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static Context sContext;
    private static RealmConfiguration sDefaultConfiguration;
    private static final Map<String, Map<Class<?>, List<RealmObject>>> STORES = new LinkedHashMap<>();
    private static final Gson GSON = new Gson();

    private final File mFile;
    private final Map<Class<?>, List<RealmObject>> mStore;
    private boolean mClosed;

    private Realm(File file, Map<Class<?>, List<RealmObject>> store) {
        mFile = file;
        mStore = store;
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        sDefaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (sContext == null) {
            throw new IllegalStateException("Call Realm.init(Context) before using Realm.");
        }
        String name = sDefaultConfiguration != null ? sDefaultConfiguration.getName() : "default.realm";
        File file = new File(sContext.getFilesDir(), name + ".json");
        synchronized (STORES) {
            Map<Class<?>, List<RealmObject>> store = STORES.get(file.getAbsolutePath());
            if (store == null) {
                store = load(file);
                STORES.put(file.getAbsolutePath(), store);
            }
            return new Realm(file, store);
        }
    }

    public void close() {
        mClosed = true;
    }

    public boolean isClosed() {
        return mClosed;
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
        synchronized (STORES) {
            save();
        }
    }

    public void executeTransaction(Transaction transaction) {
        synchronized (STORES) {
            transaction.execute(this);
            save();
        }
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            synchronized (STORES) {
                attach(object);
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName() + " needs a public no-argument constructor", e);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        synchronized (STORES) {
            List<E> copy = new ArrayList<>();
            List<RealmObject> list = mStore.get(clazz);
            if (list != null) {
                for (RealmObject object : list) {
                    copy.add(clazz.cast(object));
                }
            }
            return new RealmQuery<>(copy);
        }
    }

    void remove(RealmObject object) {
        synchronized (STORES) {
            List<RealmObject> list = mStore.get(object.getClass());
            if (list != null) {
                list.remove(object);
            }
        }
    }

    private void attach(RealmObject object) {
        List<RealmObject> list = mStore.get(object.getClass());
        if (list == null) {
            list = new ArrayList<>();
            mStore.put(object.getClass(), list);
        }
        list.add(object);
        object.realm = this;
    }

    private void save() {
        JsonObject root = new JsonObject();
        for (Map.Entry<Class<?>, List<RealmObject>> entry : mStore.entrySet()) {
            root.add(entry.getKey().getName(), GSON.toJsonTree(entry.getValue()));
        }
        try (Writer writer = new FileWriter(mFile)) {
            GSON.toJson(root, writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Map<Class<?>, List<RealmObject>> load(File file) {
        Map<Class<?>, List<RealmObject>> store = new LinkedHashMap<>();
        if (!file.exists()) {
            return store;
        }
        try (Reader reader = new FileReader(file)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            Realm realm = new Realm(file, store);
            for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                Class<?> clazz = Class.forName(entry.getKey());
                JsonArray array = entry.getValue().getAsJsonArray();
                for (JsonElement element : array) {
                    realm.attach((RealmObject) GSON.fromJson(element, clazz));
                }
            }
        } catch (Exception e) {
            // As with deleteRealmIfMigrationNeeded: a file that no longer fits starts afresh.
            store.clear();
        }
        return store;
    }
}
