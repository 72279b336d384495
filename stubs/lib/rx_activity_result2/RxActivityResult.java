// Stand-in for RxActivityResult 2 (rx_activity_result2), which no registry here serves.
package rx_activity_result2;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Starts an intent for a result and emits the result, through a view-less fragment of the
 * activity (or of the fragment) that asks.
 */
public final class RxActivityResult {

    private RxActivityResult() {
    }

    public static <T extends FragmentActivity> Builder<T> on(T activity) {
        return new Builder<>(activity, activity.getSupportFragmentManager());
    }

    public static <T extends Fragment> Builder<T> on(T fragment) {
        return new Builder<>(fragment, fragment.getChildFragmentManager());
    }

    public static class Builder<T> {
        private final T targetUI;
        private final FragmentManager fragmentManager;

        Builder(T targetUI, FragmentManager fragmentManager) {
            this.targetUI = targetUI;
            this.fragmentManager = fragmentManager;
        }

        @SuppressWarnings("unchecked")
        public Observable<Result<T>> startIntent(Intent intent) {
            Observable<Result<Object>> results = Observable.create(emitter ->
                    fragmentManager.beginTransaction()
                            .add(ResultFragment.start(intent, targetUI, emitter), null)
                            .commitNow());
            return results.subscribeOn(AndroidSchedulers.mainThread())
                    .map(result -> (Result<T>) (Result<?>) result);
        }
    }
}
