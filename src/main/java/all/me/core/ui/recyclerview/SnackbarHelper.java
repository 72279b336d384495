/*
 * Builds and shows a Material Snackbar styled as an error, info or success banner. Each public
 * method picks a background color, uses the primary color for text and delegates to showSnackbar.
 * That method returns null without showing anything when AppSettings reports the app not ready or
 * the anchor view is unusable. Otherwise it gives the bar a background rounded only on top, clears
 * its margins and restyles the message text before showing it.
 */
package all.me.core.ui.recyclerview;

import all.me.core.ui.Resources2;
import all.me.core.utils.ResourceUtils;
import all.me.core.utils.settings.AppSettings;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.google.android.material.R;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

public class SnackbarHelper {
    public static Snackbar showError(Context context, View view, String message, int duration) {
        return showSnackbar(context, view, message, duration, Resources2.ColorRes.alerts_error, Resources2.ColorRes.primary, null);
    }

    public static Snackbar showError(Context context, View view, String message, int duration, BaseTransientBottomBar.BaseCallback<Snackbar> baseCallback) {
        return showSnackbar(context, view, message, duration, Resources2.ColorRes.alerts_error, Resources2.ColorRes.primary, baseCallback);
    }

    public static Snackbar showInfo(Context context, View view, String message, int duration) {
        return showSnackbar(context, view, message, duration, Resources2.ColorRes.alerts_information, Resources2.ColorRes.primary, null);
    }

    public static Snackbar showSuccess(Context context, View view, String message, int duration) {
        return showSnackbar(context, view, message, duration, Resources2.ColorRes.alerts_success, Resources2.ColorRes.primary, null);
    }


    private static Snackbar showSnackbar(Context context, View anchorView, String message, int duration,
                                         int bgColor, int textColor, BaseTransientBottomBar.BaseCallback<Snackbar> baseCallback) {
        // Callers must handle a null return from this check and the next one.
        if (!org.koin.java.KoinJavaComponent.get(AppSettings.class).isReady()) {
            Logger.w("showSnackBar: app in background: %s", message);
            return null;
        }
        if (anchorView == null || anchorView.getContext() == null) {
            Logger.w("showSnackBar: bad view: %s", message);
            return null;
        }
        float cornersRadius = ResourceUtils.getDimen(Resources2.Dimens.radiusCommon);
        float cornersRadiusRelative = 0;
        // GradientDrawable takes x/y radius pairs clockwise from top-left, so the first four
        // values round the top corners and the last four leave the bottom square.
        float[] cornerRadii = new float[] { cornersRadius, cornersRadius, cornersRadius, cornersRadius,
                cornersRadiusRelative, cornersRadiusRelative, cornersRadiusRelative, cornersRadiusRelative};

        // Colors resolve through the passed context, while dimensions come from ResourceUtils.
        int bg = androidx.core.content.ContextCompat.getColor(context, bgColor);
        int text = androidx.core.content.ContextCompat.getColor(context, textColor);
        float textSize = ResourceUtils.getDimen(Resources2.Dimens.textSizeSmaller);
        Snackbar snackbar = Snackbar.make(anchorView, message, duration);

        View view = snackbar.getView();

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadii(cornerRadii);
        gradientDrawable.setColor(bg);

        view.setBackground(gradientDrawable);
        // The cast assumes margin layout params; setting them back on the view applies the zeroed
        // margins.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        view.setLayoutParams(layoutParams);

        // The message view is found by the Material library's own id, hence the
        // com.google.android.material.R import.
        TextView textView = view.findViewById(R.id.snackbar_text);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
        textView.setGravity(Gravity.CENTER);
        // The dimension is already in pixels, hence COMPLEX_UNIT_PX.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(text);
        // Messages longer than five lines are cut off.
        textView.setMaxLines(5);

        // Attached before show() so the callback also receives the shown event.
        if (baseCallback != null) {
            snackbar.addCallback(baseCallback);
        }
        snackbar.show();

        return snackbar;
    }
}
