// Stand-in for Realm: Realm's AAR holds only Android-ABI native libraries, which the JVM host
// cannot load. A small in-memory object store, shared by every instance of the process and safe
// across threads: insertOrUpdate stores a copy and replaces the row with an equal @PrimaryKey, and
// after each committed transaction the async results of every open instance are refreshed on the
// main looper.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Realm implements Closeable {
    private static final Object LOCK = new Object();
    private static final Map<Class<?>, LinkedHashMap<Object, Object>> TABLES = new HashMap<>();
    private static final List<Realm> OPEN = new ArrayList<>();
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();
    private static Context appContext;
    private static Handler mainHandler;

    private final List<Runnable> watchers = new ArrayList<>();
    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);
    }

    /**
     * A new Application is a new process, whose in-memory store starts empty, with no instance open.
     */
    public static void init(Context context) {
        synchronized (LOCK) {
            if (appContext != context.getApplicationContext()) {
                TABLES.clear();
                OPEN.clear();
            }
            appContext = context.getApplicationContext();
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * The configuration is ignored in this stub, unlike Realm, where getDefaultInstance then opens
     * it.
     */
    public static void setDefaultConfiguration(RealmConfiguration configuration) {
    }

    public static Realm getDefaultInstance() {
        if (appContext == null) throw new IllegalStateException("Call Realm.init(Context) first");
        // Every call gives a new instance here, whereas Realm reuses one reference-counted
        // instance per thread.
        Realm realm = new Realm();
        synchronized (LOCK) {
            OPEN.add(realm);
        }
        return realm;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void executeTransaction(Transaction transaction) {
        synchronized (LOCK) {
            // A transaction that throws keeps the changes it already made here; Realm cancels the
            // transaction and drops them.
            transaction.execute(this);
        }
        mainHandler.post(Realm::refreshAll);
    }

    /**
     * Returns nothing here, unlike Realm, whose version returns a RealmAsyncTask that can cancel
     * the transaction.
     */
    public void executeTransactionAsync(Transaction transaction) {
        BACKGROUND.execute(() -> {
            try (Realm realm = getDefaultInstance()) {
                realm.executeTransaction(transaction);
            } catch (RuntimeException e) {
                Log.e("Realm", "async transaction failed", e);
            }
        });
    }

    /**
     * No open transaction is needed here, unlike Realm, which throws IllegalStateException outside
     * one.
     */
    public void insertOrUpdate(RealmObject object) {
        RealmObject row = newRow(object.getClass());
        copyFields(object, row);
        synchronized (LOCK) {
            TABLES.computeIfAbsent(object.getClass(), c -> new LinkedHashMap<>())
                    .put(read(keyField(object.getClass()), row), row);
        }
    }

    @Override
    public void close() {
        synchronized (LOCK) {
            closed = true;
            OPEN.remove(this);
        }
    }

    boolean isClosed() {
        return closed;
    }

    /**
     * Runs the refresh now on the main looper, and again after each commit until this closes.
     */
    void watch(Runnable refresh) {
        synchronized (LOCK) {
            watchers.add(refresh);
        }
        mainHandler.post(refresh);
    }

    private static void refreshAll() {
        List<Runnable> refreshes = new ArrayList<>();
        synchronized (LOCK) {
            for (Realm realm : OPEN) refreshes.addAll(realm.watchers);
        }
        for (Runnable refresh : refreshes) refresh.run();
    }

    @SuppressWarnings("unchecked")
    static <E> List<E> rowsOf(Class<E> clazz) {
        synchronized (LOCK) {
            return new ArrayList<>((Collection<E>) TABLES.getOrDefault(clazz, new LinkedHashMap<>()).values());
        }
    }

    @SuppressWarnings("unchecked")
    static <E> E newRow(Class<E> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz + " needs a public no-argument constructor", e);
        }
    }

    static void copyFields(Object from, Object to) {
        for (Field field : from.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) continue;
            field.setAccessible(true);
            try {
                field.set(to, field.get(from));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static Field field(Class<?> clazz, String name) {
        try {
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Invalid field name '" + name + "' in " + clazz.getSimpleName(), e);
        }
    }

    private static Field keyField(Class<?> clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) return field(clazz, field.getName());
        }
        throw new IllegalArgumentException(clazz.getSimpleName() + " has no @PrimaryKey");
    }

    static Object read(Field field, Object row) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
