// Stand-in for RxBinding2's rxbinding-recyclerview-v7 (com.jakewharton.rxbinding2.support.v7.widget),
// served only for the old support library: this one takes the AndroidX RecyclerView.Adapter.
package com.jakewharton.rxbinding2.support.v7.widget;

import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.InitialValueObservable;

import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

public final class RxRecyclerViewAdapter {

    private RxRecyclerViewAdapter() {
    }

    /**
     * Emits the adapter now and on each change of its data.
     */
    public static <T extends RecyclerView.Adapter<? extends RecyclerView.ViewHolder>> InitialValueObservable<T> dataChanges(T adapter) {
        return new InitialValueObservable<T>() {
            @Override
            protected T getInitialValue() {
                return adapter;
            }

            @Override
            protected void subscribeListener(Observer<? super T> observer) {
                MainThreadDisposable.verifyMainThread();
                RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        observer.onNext(adapter);
                    }
                };
                observer.onSubscribe(new MainThreadDisposable() {
                    @Override
                    protected void onDispose() {
                        adapter.unregisterAdapterDataObserver(dataObserver);
                    }
                });
                adapter.registerAdapterDataObserver(dataObserver);
            }
        };
    }
}
