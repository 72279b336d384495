/*
 * Runs a built query: first match, all matches, count, deleting matches, binding a string
 * parameter and subscribing to result lists.
 */
package all.me.core.data.wrapper;

import io.objectbox.Property;
import io.objectbox.query.Query;
import io.objectbox.reactive.SubscriptionBuilder;

import java.util.List;

public interface QueryWrapper<T> {

    T findFirst();

    List<T> find();

    long count();

    long remove();

    Query<T> equalTo(Property property, String name);

    SubscriptionBuilder<List<T>> subscribe();
}
