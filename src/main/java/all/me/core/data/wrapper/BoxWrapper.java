/*
 * Storage operations for one entity type: single and bulk writes and deletes, lookup by id, full
 * reads and query building.
 */
package all.me.core.data.wrapper;

import java.util.Collection;
import java.util.List;

public interface BoxWrapper<T> {
    void put(T t);

    T get(long id);

    List<T> getAll();

    void putAll(Collection<T> t);

    long putAndGetId(T t);

    void remove(T object);

    void removeAllItems(Collection<T> t);

    void removeAll();

    QueryBuilderWrapper<T> query();
}
