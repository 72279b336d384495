// Stand-in for RxBinding2's rxbinding-design (com.jakewharton.rxbinding2.support.design.widget),
// served only for the old support library: this one takes the Material Snackbar.
package com.jakewharton.rxbinding2.support.design.widget;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import io.reactivex.Observable;
import io.reactivex.android.MainThreadDisposable;

public final class RxSnackbar {

    private RxSnackbar() {
    }

    /**
     * Emits the dismiss event (BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_*) each time the
     * snackbar is dismissed.
     */
    public static Observable<Integer> dismisses(Snackbar view) {
        return Observable.create(emitter -> {
            MainThreadDisposable.verifyMainThread();
            BaseTransientBottomBar.BaseCallback<Snackbar> callback = new BaseTransientBottomBar.BaseCallback<Snackbar>() {
                @Override
                public void onDismissed(Snackbar transientBottomBar, int event) {
                    if (!emitter.isDisposed()) {
                        emitter.onNext(event);
                    }
                }
            };
            view.addCallback(callback);
            emitter.setDisposable(new MainThreadDisposable() {
                @Override
                protected void onDispose() {
                    view.removeCallback(callback);
                }
            });
        });
    }
}
