// Stand-in for RxActivityResult 2 (rx_activity_result2), which no registry here serves.
package rx_activity_result2;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import io.reactivex.ObservableEmitter;

/**
 * A fragment without a view that starts one intent for a result, emits the result and removes
 * itself.
 */
public class ResultFragment extends Fragment {
    private static final int REQUEST_CODE = 7;

    private Intent intent;
    private Object targetUI;
    private ObservableEmitter<Result<Object>> emitter;

    static ResultFragment start(Intent intent, Object targetUI, ObservableEmitter<Result<Object>> emitter) {
        ResultFragment fragment = new ResultFragment();
        fragment.intent = intent;
        fragment.targetUI = targetUI;
        fragment.emitter = emitter;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (intent == null) {
            // recreated without its caller: nothing waits for a result
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        try {
            startActivityForResult(intent, REQUEST_CODE);
        } catch (RuntimeException e) {
            emitter.onError(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE || emitter == null) {
            return;
        }
        emitter.onNext(new Result<>(targetUI, resultCode, data));
        emitter.onComplete();
        requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
