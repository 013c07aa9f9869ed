/* Stand-in for Realm's RealmObject (Realm is not served here): the superclass of stored models. */
package io.realm;

public abstract class RealmObject {

    /** Removes this stored object; call inside a transaction. */
    public void deleteFromRealm() {
        Realm.table(getClass()).remove(this);
    }
}
