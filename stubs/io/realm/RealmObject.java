// Stand-in for Realm (see Realm.java): the base of stored rows. Only an object returned by
// findFirstAsync takes listeners; it turns invalid when no row matches its query.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public abstract class RealmObject {
    transient boolean valid = true;
    @SuppressWarnings("rawtypes")
    transient final List<RealmChangeListener> listeners = new ArrayList<>();

    public boolean isValid() {
        return valid;
    }

    /**
     * A null listener is accepted here, unlike Realm, which throws IllegalArgumentException.
     */
    public final <E extends RealmObject> void addChangeListener(RealmChangeListener<E> listener) {
        listeners.add(listener);
    }
}
