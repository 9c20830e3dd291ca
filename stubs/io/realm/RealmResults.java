// Stand-in for Realm (see Realm.java): the rows a query found, in insertion order. Results of
// findAllAsync are filled on the main looper and again after each committed transaction.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {
    private final Realm realm;
    List<E> rows;
    final List<RealmChangeListener<RealmResults<E>>> listeners = new ArrayList<>();

    RealmResults(Realm realm, List<E> rows) {
        this.realm = realm;
        this.rows = rows;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    public boolean isValid() {
        return !realm.isClosed();
    }

    /**
     * A null listener is accepted here, unlike Realm, which throws IllegalArgumentException.
     */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.add(listener);
    }
}
