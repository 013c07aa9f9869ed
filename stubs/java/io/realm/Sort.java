/* Stand-in for Realm's Sort (Realm is not served here). */
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
