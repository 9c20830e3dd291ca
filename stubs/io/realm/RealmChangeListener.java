// Stand-in for Realm (see Realm.java): called on the main looper with a refreshed async result.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
