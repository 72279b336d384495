package all.me.core.ui.base.list.adapter.managers;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.logger.Logger;
public class WrapContentGridLayoutManager extends GridLayoutManager {


    private boolean scrollEnabled = true;

    public WrapContentGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public WrapContentGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean e() {
        // Always true, whatever the superclass would return.
        return true;
    }

    @Override
    public void a(RecyclerView.p recycler, RecyclerView.u state) {
    // An IndexOutOfBoundsException is caught and its message passed to f.b, so it never
    // propagates.
    try {
        super.a(recycler, state);
    } catch (IndexOutOfBoundsException exception) {
        Logger.e("IndexOutOfBoundsException in RecyclerView happens");
    }
    }

    @Override
    public boolean b() {
        // Always false while scrolling is disabled; otherwise the superclass decides.
        return scrollEnabled && super.b();
    }

    @Override
    public boolean c() {
        return scrollEnabled && super.c();
    }
}
