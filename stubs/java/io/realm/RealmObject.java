/* Stand-in for Realm's RealmObject (Realm is not served here): the superclass of stored models. */
package io.realm;

public abstract class RealmObject {
}
