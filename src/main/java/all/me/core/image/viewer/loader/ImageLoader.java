package all.me.core.image.viewer.loader;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Loads image models into image views.
 *
 * @param <T> Image model class
 */
public interface ImageLoader<T> {

    /**
     * Loads the given image into the given view.
     *
     * @param imageView ImageView to perform a load into
     * @param image An image model being currently presented
     */
    void loadImage(AppCompatImageView imageView, T image);
}
