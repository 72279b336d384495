/*
 * Wraps the list of folders that make up a media gallery.
 */
package all.me.app.model.gallery

data class Gallery(val folders: List<GalleryFolder>)
