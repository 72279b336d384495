/*
 * Wraps a single image URI in either direction: an entity becomes Caption text, or a plain string
 * becomes an ImageUri; null input yields null.
 */
package all.me.app.domain.mapper;

import all.me.app.db_entity.ImageUri;
import all.me.app.model.image.Caption;
import all.me.app.utils.ValidationUtils;

public class ImageUrlMapper {
    public static Caption toImageModel(ImageUri imageUri) {
        if (imageUri == null) return null;
        Caption caption = new Caption();
        // The caption text is the URI passed through ValidationUtils.internString.
        caption.setText(ValidationUtils.internString(imageUri.getUri()));
        return caption;
    }

    public static ImageUri toUrlEntity(String imageUri) {
        ImageUri caption = null;
        if (imageUri != null) {
            caption = new ImageUri();
            caption.setUri(imageUri);
        }
        return caption;
    }
}
