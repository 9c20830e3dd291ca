// Stand-in for Realm (see Realm.java): conditions on named fields, all of which a row must meet.
package io.realm;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

@SuppressWarnings({"unchecked", "rawtypes"})
public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        Field field = Realm.field(clazz, fieldName);
        // equalsIgnoreCase folds case across all of Unicode, while Realm's case-insensitive
        // matching covers only Latin character sets.
        conditions.add(row -> casing == Case.INSENSITIVE && value != null
                ? value.equalsIgnoreCase((String) Realm.read(field, row))
                : Objects.equals(value, Realm.read(field, row)));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        Field field = Realm.field(clazz, fieldName);
        conditions.add(row -> Objects.equals(value, Realm.read(field, row)));
        return this;
    }

    public RealmQuery<E> beginsWith(String fieldName, String value) {
        Field field = Realm.field(clazz, fieldName);
        conditions.add(row -> {
            Object text = Realm.read(field, row);
            return text != null && ((String) text).startsWith(value);
        });
        return this;
    }

    List<E> rows() {
        List<E> found = new ArrayList<>();
        for (E row : Realm.rowsOf(clazz)) {
            if (conditions.stream().allMatch(condition -> condition.test(row))) found.add(row);
        }
        return found;
    }

    public E findFirst() {
        List<E> found = rows();
        return found.isEmpty() ? null : found.get(0);
    }

    // The list is fixed when it is found and never refreshed, unlike Realm's results, which update
    // after each commit on a looper thread.
    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, rows());
    }

    /**
     * Returns an empty object at once; the main looper fills it from the first matching row and
     * calls its listeners, then again after each commit. As in Realm, the object is held weakly:
     * once its caller drops it, it may be collected and its listeners stop.
     */
    public E findFirstAsync() {
        E kept = Realm.newRow(clazz);
        WeakReference<E> held = new WeakReference<>(kept);
        realm.watch(() -> {
            E placeholder = held.get();
            if (placeholder == null) return;
            E first = findFirst();
            placeholder.valid = first != null;
            if (first != null) Realm.copyFields(first, placeholder);
            for (RealmChangeListener listener : new ArrayList<>(placeholder.listeners)) {
                listener.onChange(placeholder);
            }
        });
        return kept;
    }

    public RealmResults<E> findAllAsync() {
        RealmResults<E> kept = new RealmResults<>(realm, new ArrayList<>());
        WeakReference<RealmResults<E>> held = new WeakReference<>(kept);
        realm.watch(() -> {
            RealmResults<E> results = held.get();
            if (results == null) return;
            results.rows = rows();
            for (RealmChangeListener<RealmResults<E>> listener : new ArrayList<>(results.listeners)) {
                listener.onChange(results);
            }
        });
        return kept;
    }
}
