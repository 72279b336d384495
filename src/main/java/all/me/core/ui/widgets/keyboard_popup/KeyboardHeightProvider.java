/*
 * Measures the soft keyboard height with an invisible popup window of zero width and full height,
 * whose layout resizes when the keyboard appears. On each global layout pass of the popup's view,
 * the height is recomputed as the screen height minus the bottom of the visible display frame,
 * then passed to the listener if one is set. show must be called after the activity's content view
 * is attached to a window. clearAndDismiss detaches the listener before closing the popup. The
 * choice between real and regular screen height is made once and cached in a static field shared
 * by all instances.
 */
package all.me.core.ui.widgets.keyboard_popup;

import all.me.core.ui.R;
import all.me.core.utils.AppPreferences;
import all.me.core.utils.ScreenUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.orhanobut.logger.Logger;
import org.koin.java.KoinJavaComponent;

public class KeyboardHeightProvider extends PopupWindow {

    private final View popupView;
    private final Activity activity;
    private final View contentView;
    private KeyboardHeightListener listener;
    /**
     * Null until the first layout pass; after that it is shared by every instance, so the device
     * model list is read only once.
     */
    private static Boolean useRealHeight;

    private AppPreferences deviceModelsProvider = KoinJavaComponent.get(AppPreferences.class);

    public KeyboardHeightProvider(Activity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.popup_window, null, false);
        setContentView(popupView);
        // Adjust-resize makes the popup window shrink above the keyboard, which is what moves the
        // bottom of the visible frame.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        contentView = activity.findViewById(android.R.id.content);
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(this::handleOnGlobalLayout);
    }

    public void show() {
        // Without a window token the popup cannot be attached, so the call does nothing and no
        // heights are reported until show is called again.
        if (!isShowing() && contentView.getWindowToken() != null) {
            setBackgroundDrawable(new ColorDrawable(0));
            showAtLocation(contentView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public void clearAndDismiss() {
        this.listener = null;
        dismiss();
    }

    public void setListener(KeyboardHeightListener listener) {
        this.listener = listener;
    }

    private void handleOnGlobalLayout() {
        if (useRealHeight == null) {
            useRealHeight = useFullscreenHeight();
        }
        int screen = useRealHeight ? ScreenUtils.getRealScreenHeight(activity) : ScreenUtils.getScreenHeight(activity);
        Rect visible = new Rect();
        popupView.getWindowVisibleDisplayFrame(visible);
        // For example, a screen of 2400 and a visible.bottom of 1500 give 900. A negative result,
        // when the frame reaches past the chosen screen height, is clamped to 0 below.
        int keyboardHeight = screen - visible.bottom;
        Logger.d("%s.handleOnGlobalLayout: useRealHeight=%s, screen=%d, visible=%s, keyboardHeight=%d",
                "KeyboardHeightProvider", useRealHeight, screen, visible, keyboardHeight);
        notifyKeyboardHeight(keyboardHeight < 0 ? 0 : keyboardHeight);
    }

    private void notifyKeyboardHeight(int keyboardHeight) {
        if (listener != null) {
            listener.onKeyboardHeightChanged(keyboardHeight);
        }
    }

    // True when the device model is listed in the semicolon-separated model preference.
    private boolean useFullscreenHeight() {
        String models = deviceModelsProvider.getKeyboardFullScreenModels();
        if (models == null || android.os.Build.MODEL == null)
            return false;
        String[] modelsArray = models.split(";");
        boolean result = false;
        for (String model : modelsArray) {
            if (android.os.Build.MODEL.equals(model.trim())) {
                result = true;
                break;
            }
        }
        Logger.d("%s.useFullscreenHeight: %s, %b", "KeyboardHeightProvider", android.os.Build.MODEL, result);
        return result;
    }
}
