// Stand-in for Realm (see Realm.java). The in-memory store has no file, schema or thread rules, so
// the builder only accepts the settings that the app makes.
package io.realm;

public class RealmConfiguration {
    public static class Builder {
        /**
         * The version is ignored here, and build keeps no setting at all.
         */
        public Builder schemaVersion(long version) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        /**
         * Passing false does not stop queries on the UI thread here, unlike Realm.
         */
        public Builder allowQueriesOnUiThread(boolean allow) {
            return this;
        }

        public Builder allowWritesOnUiThread(boolean allow) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
