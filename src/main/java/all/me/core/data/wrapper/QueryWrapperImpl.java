/*
 * Forwards each QueryWrapper call to one ObjectBox Query. findFirst, find, count and remove first
 * run the same main-thread check as BoxWrapperImpl, which logs to Crashlytics without stopping the
 * call.
 */
package all.me.core.data.wrapper;

import android.os.Looper;

import com.crashlytics.android.Crashlytics;

import io.objectbox.Property;
import io.objectbox.query.Query;
import io.objectbox.reactive.SubscriptionBuilder;

import java.util.List;

public class QueryWrapperImpl<T> implements QueryWrapper<T> {
    private Query<T> query;

    /* package private */ QueryWrapperImpl(Query<T> query) {
        this.query = query;
    }

    @Override
    public T findFirst() {
        checkNotOnUiThread();
        return query.findFirst();
    }

    @Override
    public List<T> find() {
        checkNotOnUiThread();
        return query.find();
    }

    @Override
    public long count() {
        checkNotOnUiThread();
        return query.count();
    }

    @Override
    public long remove() {
        checkNotOnUiThread();
        return query.remove();
    }

    @Override
    public Query<T> equalTo(Property property, String name) {
        // Sets the parameter on the wrapped query itself and returns the raw Query, not this
        // wrapper, so later calls on that result skip the thread check.
        return query.setParameter(property, name);
    }

    @Override
    public SubscriptionBuilder<List<T>> subscribe() {
        return query.subscribe();
    }

    private void checkNotOnUiThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Crashlytics.logException(new ObjectBoxOnUiThreadException());
        }
    }

}
