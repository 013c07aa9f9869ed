/* Stand-in for Realm's RealmQuery (Realm is not served here): equality filters and one sort on
   public fields, read by reflection. */
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    final Realm realm;
    private final Class<E> type;
    private final List<Object[]> filters = new ArrayList<>();
    private String sortField;
    private Sort order;

    RealmQuery(Realm realm, Class<E> type) {
        this.realm = realm;
        this.type = type;
    }

    public RealmQuery<E> equalTo(String field, Object value) {
        filters.add(new Object[]{field, value});
        return this;
    }

    public RealmQuery<E> sort(String field, Sort order) {
        sortField = field;
        this.order = order;
        return this;
    }

    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>(this);
        results.load();
        return results;
    }

    /** Empty at first; loads on the realm's looper and then tells its listeners. */
    public RealmResults<E> findAllAsync() {
        RealmResults<E> results = new RealmResults<>(this);
        realm.watch(results);
        results.deliver();
        return results;
    }

    public E findFirst() {
        List<E> rows = evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }

    @SuppressWarnings("unchecked")
    List<E> evaluate() {
        List<E> rows = new ArrayList<>();
        Realm.LOCK.lock();
        try {
            for (RealmObject o : Realm.table(type)) {
                boolean match = true;
                for (Object[] f : filters) {
                    match &= f[1].equals(get(o, (String) f[0]));
                }
                if (match) {
                    rows.add((E) o);
                }
            }
        } finally {
            Realm.LOCK.unlock();
        }
        if (sortField != null) {
            Collections.sort(rows, (a, b) -> {
                int c = ((Comparable<Object>) get(a, sortField)).compareTo(get(b, sortField));
                return order == Sort.ASCENDING ? c : -c;
            });
        }
        return rows;
    }

    /**
     * Only public fields are found here, so a private field throws IllegalArgumentException,
     * whereas Realm also queries private model fields.
     */
    private static Object get(Object o, String field) {
        try {
            return o.getClass().getField(field).get(o);
        } catch (Exception e) {
            throw new IllegalArgumentException(field, e);
        }
    }
}
