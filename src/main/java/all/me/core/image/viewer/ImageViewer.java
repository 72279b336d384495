/*
 * Shows a list of images in a dialog. Callers fill an ImageViewerConfig through the nested
 * Builder, and build() wraps that config in an ImageViewer, whose constructor creates the
 * ImageDialog at once. The viewer then passes show, dismiss, close and page-view lookups straight
 * to that dialog. Builder.show() is build() followed by show(transition), and an empty image list
 * makes show only log a warning.
 */
package all.me.core.image.viewer;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.List;

import all.me.core.image.viewer.listener.OnPageChangeListener;
import all.me.core.image.viewer.viewer.config.ImageViewerConfig;
import all.me.core.image.viewer.viewer.dialog.ImageDialog;
import all.me.core.image.viewer.viewer.adapter.ImageItem;
import all.me.core.image.viewer.viewer.model.listener.ViewerEvent;
import all.me.core.image.viewer.viewer.model.listener.ViewerListener;

public class ImageViewer {

    private Context context;
    private ImageViewerConfig<ImageItem> config;
    private ImageDialog dialog;

    /**
     * Protected, so code outside this package and its subclasses gets instances through
     * Builder.build(); the dialog is created here even if show is never called.
     */
    protected ImageViewer(Context context, ImageViewerConfig<ImageItem> config) {
        this.context = context;
        this.config = config;

        // initialize dialog
        this.dialog = new ImageDialog(context, config);
    }

    public void show(boolean transition) {
        if (!config.getImages().isEmpty()) {
            dialog.show(transition);
        } else {
            Log.w("StfalconImageViewer", "Images list cannot be empty! Viewer ignored.");
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Delegates to the dialog, so which view comes back for a position depends on the pages the
     * dialog holds.
     */
    public View getViewAt(int position) {
        return dialog.getViewAt(position);
    }

    public void close() {
        dialog.close();
    }

    /**
     * Collects settings into one ImageViewerConfig, made from the image list in the constructor;
     * each setter writes straight into that config and returns this so calls can chain.
     */
    public static class Builder<T> {

        private Context context;
        private ImageViewerConfig<T> config;

        public Builder(Context context, List<T> images) {
            this.context = context;
            this.config = new ImageViewerConfig<>(images);
        }

        public Builder<T> setStartPosition(int position) {
            config.setStartPosition(position);
            return this;
        }

        public Builder<T> setBackgroundColor(int color) {
            config.setBackgroundColor(color);
            return this;
        }

        /**
         * Turns a color resource id into a color int using the builder's context, then stores it
         * through setBackgroundColor, so both setters end in the same config call.
         */
        public Builder<T> setBackgroundColorRes(int colorRes) {
            // resolve resource -> color
            return setBackgroundColor(ContextCompat.getColor(context, colorRes));
        }

        public Builder<T> setOverlayView(View overlayView) {
            config.setOverlayView(overlayView);
            return this;
        }

        public Builder<T> setAllowSwipeToDismiss(boolean allowSwipeToDismiss) {
            config.setAllowSwipeToDismiss(allowSwipeToDismiss);
            return this;
        }

        public Builder<T> setOnPageChangeListener(OnPageChangeListener pageChangeListener) {
            config.setOnPageChangeListener(pageChangeListener);
            return this;
        }

        public Builder<T> setOnAttachStateChangeListener(View.OnAttachStateChangeListener stateChangeListener) {
            config.setOnAttachStateChangeListener(stateChangeListener);
            return this;
        }

        public Builder<T> setOnDismissListener(ViewerListener<ViewerEvent> onDismissListener) {
            config.setOnDismissListener(onDismissListener);
            return this;
        }

        /**
         * The pages' holders: the dialog asks it for one per page.
         */
        public Builder<T> setViewerListener(all.me.core.image.viewer.viewer.adapter.holder.ViewerListener<?> viewerListener) {
            config.setViewerListener(viewerListener);
            return this;
        }

        public ImageViewer build() {
            // Casts the config to the ImageItem type whatever T is; generic casts are not checked
            // at run time, so any T passes through here.
            return new ImageViewer(context, (ImageViewerConfig<ImageItem>) config);
        }

        public ImageViewer show() {
            // Shows with the transition turned on.
            return show(true);
        }

        /**
         * Each call builds a fresh viewer and dialog from the same config object, so calling it
         * twice makes two viewers sharing one config.
         */
        public ImageViewer show(boolean transition) {
            ImageViewer viewer = build();
            viewer.show(transition);
            return viewer;
        }
    }
}
