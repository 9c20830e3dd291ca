// Stand-in for Realm (see Realm.java): how equalTo compares strings.
package io.realm;

public enum Case {
    SENSITIVE, INSENSITIVE
}
