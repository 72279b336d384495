// Stand-in for RxActivityResult 2 (rx_activity_result2), which no registry here serves.
package rx_activity_result2;

import android.content.Intent;

/**
 * What a started activity gave back, for the activity or fragment that started it.
 */
public class Result<T> {
    private final T targetUI;
    private final int resultCode;
    private final Intent data;

    Result(T targetUI, int resultCode, Intent data) {
        this.targetUI = targetUI;
        this.resultCode = resultCode;
        this.data = data;
    }

    public T targetUI() {
        return targetUI;
    }

    public int resultCode() {
        return resultCode;
    }

    public Intent data() {
        return data;
    }
}
