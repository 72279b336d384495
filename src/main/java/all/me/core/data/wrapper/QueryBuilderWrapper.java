/*
 * Fluent query-building interface. Its condition and ordering methods return a builder so calls
 * can be chained, and build() produces an executable QueryWrapper.
 */
package all.me.core.data.wrapper;

import io.objectbox.Property;
import io.objectbox.query.QueryFilter;
import io.objectbox.relation.RelationInfo;

import java.util.Comparator;

public interface QueryBuilderWrapper<T> {
    QueryWrapper<T> build();

    QueryBuilderWrapper<T> orderAsc(Property<T> property);

    QueryBuilderWrapper<T> orderDesc(Property<T> property);

    /**
     * Applies a comparator to the results in memory, on top of any property ordering.
     */
    QueryBuilderWrapper<T> sort(Comparator<T> comparator);

    <TARGET> QueryBuilderWrapper<TARGET> link(RelationInfo<?, TARGET> relationInfo);

    QueryBuilderWrapper<T> filter(QueryFilter<T> filter);

    QueryBuilderWrapper<T> distinct();

    QueryBuilderWrapper<T> distinctBy(Property<T> property);

    QueryBuilderWrapper<T> equal(Property<T> property, long value);

    QueryBuilderWrapper<T> equalBoolean(Property<T> property, boolean value);

    QueryBuilderWrapper<T> notEqual(Property<T> property, long value);

    /**
     * inLongs and inInts match a property against any value in the given array.
     */
    QueryBuilderWrapper<T> inLongs(Property<T> property, long[] values);

    QueryBuilderWrapper<T> inInts(Property<T> property, int[] values);

    QueryBuilderWrapper<T> notIn(Property<T> property, long[] values);

    QueryBuilderWrapper<T> equalString(Property<T> property, String name);

    QueryBuilderWrapper<T> notEqualString(Property<T> property, String name);

    QueryBuilderWrapper<T> inStrings(Property<T> property, String[] strings);

    /**
     * Matches string properties by prefix.
     */
    QueryBuilderWrapper<T> startsWith(Property<T> property, String prefix);
}
