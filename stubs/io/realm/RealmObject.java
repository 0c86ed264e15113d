/*
 * Stand-in for Realm's RealmObject (see Realm.java): the base of stored objects.
 */
package io.realm;

public abstract class RealmObject {

    transient Realm realm;

    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("Object is not managed by Realm.");
        }
        realm.remove(this);
        realm = null;
    }
}
