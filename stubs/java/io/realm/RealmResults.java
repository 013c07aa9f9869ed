/* Stand-in for Realm's RealmResults (Realm is not served here): a live list, re-evaluated after
   every commit; results with listeners change on their realm's looper, just before onChange. */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new ArrayList<>();
    private List<E> rows = new ArrayList<>();
    private int version = -1;
    boolean watched;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    void load() {
        version = Realm.version;
        rows = query.evaluate();
    }

    void deliver() {
        query.realm.handler.post(() -> {
            if (query.realm.isOpen()) {
                load();
                for (RealmChangeListener<RealmResults<E>> l : new ArrayList<>(listeners)) {
                    l.onChange(this);
                }
            }
        });
    }

    private List<E> rows() {
        if (version != Realm.version && !watched) {
            load();
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.add(listener);
        query.realm.watch(this);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
    }

    /** Removes these objects from the store; call inside a transaction. */
    public void deleteAllFromRealm() {
        for (E o : new ArrayList<>(rows())) {
            o.deleteFromRealm();
        }
    }
}
