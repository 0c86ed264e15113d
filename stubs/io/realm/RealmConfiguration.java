/*
 * Stand-in for Realm's RealmConfiguration (see Realm.java): the store's name.
 */
package io.realm;

public class RealmConfiguration {

    private final String mName;

    private RealmConfiguration(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public static class Builder {
        private String mName = "default.realm";

        public Builder name(String name) {
            mName = name;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(mName);
        }
    }
}
