/*
 * Forwards each BoxWrapper call to an ObjectBox Box for one entity type. Every data call first
 * runs checkNotOnUiThread. On the main thread, that check records a non-fatal Crashlytics report
 * and the operation still runs. query() skips the check and wraps the box's query builder.
 */
package all.me.core.data.wrapper;

import android.os.Looper;

import com.crashlytics.android.Crashlytics;

import io.objectbox.Box;

import java.util.Collection;
import java.util.List;

public class BoxWrapperImpl<T> implements BoxWrapper<T> {
    private Box<T> box;

    public BoxWrapperImpl(Box<T> box) {
        this.box = box;
    }

    @Override
    public void put(T t) {
        checkNotOnUiThread();
        box.put(t);
    }

    @Override
    public T get(long id) {
        checkNotOnUiThread();
        return box.get(id);
    }

    @Override
    public List<T> getAll() {
        checkNotOnUiThread();
        return box.getAll();
    }

    @Override
    public long putAndGetId(T t) {
        checkNotOnUiThread();
        // Box.put returns the stored object's id, so this is the same write as put, with the id
        // kept.
        return box.put(t);
    }

    @Override
    public void putAll(Collection<T> t) {
        checkNotOnUiThread();
        box.put(t);
    }

    @Override
    public void remove(T object) {
        checkNotOnUiThread();
        box.remove(object);
    }

    @Override
    public void removeAllItems(Collection<T> t) {
        checkNotOnUiThread();
        box.remove(t);
    }

    @Override
    public void removeAll() {
        checkNotOnUiThread();
        box.removeAll();
    }

    @Override
    public QueryBuilderWrapper<T> query() {
        return new QueryBuilderWrapperImpl<>(box.query());
    }

    private void checkNotOnUiThread() {
        // Compares the current thread's looper with the main looper. A thread with no looper gets
        // null here, which never equals the main looper, so it passes.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Crashlytics.logException(new ObjectBoxOnUiThreadException());
        }
    }
}
