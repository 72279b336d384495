/*
 * Adapts an ObjectBox QueryBuilder to QueryBuilderWrapper. Each condition or ordering method calls
 * the matching method on the one wrapped builder and returns this same wrapper, so a chain of
 * calls accumulates on a single builder. build() wraps the compiled Query in a QueryWrapperImpl.
 * link() is the only method that returns a new builder wrapper.
 */
package all.me.core.data.wrapper;

import io.objectbox.Property;
import io.objectbox.query.QueryBuilder;
import io.objectbox.query.QueryFilter;
import io.objectbox.relation.RelationInfo;

import java.util.Comparator;

public class QueryBuilderWrapperImpl<T> implements QueryBuilderWrapper<T> {

    /**
     * Owned by this wrapper and changed by every chained call; the wrapper keeps no other state.
     */
    private QueryBuilder<T> queryBuilder;

    /* package private */ QueryBuilderWrapperImpl(QueryBuilder<T> queryBuilder) {
        this.queryBuilder = queryBuilder;
    }

    @Override
    public QueryWrapper<T> build() {
        // Compiles the accumulated conditions into a Query. The returned wrapper does the
        // main-thread check when results are read.
        return new QueryWrapperImpl<>(queryBuilder.build());
    }

    @Override
    public QueryBuilderWrapper<T> orderAsc(Property<T> property) {
        queryBuilder.order(property);
        return this;
    }

    @Override
    public QueryBuilderWrapper<T> orderDesc(Property<T> property) {
        queryBuilder.orderDesc(property);
        return this;
    }

    @Override
    public QueryBuilderWrapper<T> sort(Comparator<T> comparator) {
        queryBuilder.sort(comparator);
        return this;
    }

    @Override
    public <TARGET> QueryBuilderWrapper<TARGET> link(RelationInfo<?, TARGET> relationInfo) {
        // Conditions added through the returned wrapper apply to the related TARGET entities,
        // while the query built from the original builder still returns T.
        return new QueryBuilderWrapperImpl<>(queryBuilder.link(relationInfo));
    }

    @Override
    public QueryBuilderWrapper<T> filter(QueryFilter<T> filter) {
        queryBuilder.filter(filter);
        return this;
    }

    @Override
    public QueryBuilderWrapper<T> distinct() {
        queryBuilder.or();
        return this;
    }

    @Override
    public QueryBuilderWrapper<T> distinctBy(Property<T> property) {
        queryBuilder.isNull(property);
        return this;
    }

    @Override
    public QueryBuilderWrapper<T> equal(Property<T> property, long value) {
        queryBuilder.equal(property, value);
        return this;
    }

    @Override
    public QueryBuilderWrapper<T> equalBoolean(Property<T> property, boolean value) {
        // Calls the same builder method as equal(), but the boolean argument selects its boolean
        // overload.
        queryBuilder.equal(property, value);
        return this;
    }

    @Override
    public QueryBuilderWrapper<T> notEqual(Property<T> property, long value) {
        queryBuilder.notEqual(property, value);
        return this;
    }

    @Override
    public QueryBuilderWrapper<T> inLongs(Property<T> property, long[] values) {
        queryBuilder.in(property, values);
        return this;
    }

    @Override
    public QueryBuilderWrapper<T> inInts(Property<T> property, int[] values) {
        // Reaches QueryBuilder's int[] overload of in, unlike inLongs, which passes long[].
        queryBuilder.in(property, values);
        return this;
    }

    @Override
    public QueryBuilderWrapper<T> notIn(Property<T> property, long[] values) {
        queryBuilder.notIn(property, values);
        return this;
    }

    @Override
    public QueryBuilderWrapper<T> equalString(Property<T> property, String name) {
        queryBuilder.equal(property, name);
        return this;
    }

    @Override
    public QueryBuilderWrapper<T> notEqualString(Property<T> property, String name) {
        queryBuilder.notEqual(property, name);
        return this;
    }

    @Override
    public QueryBuilderWrapper<T> inStrings(Property<T> property, String[] strings) {
        queryBuilder.in(property, strings);
        return this;
    }

    @Override
    public QueryBuilderWrapper<T> startsWith(Property<T> property, String prefix) {
        queryBuilder.startsWith(property, prefix);
        return this;
    }
}
