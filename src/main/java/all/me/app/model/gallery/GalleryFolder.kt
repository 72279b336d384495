/*
 * Describes a gallery folder with a mutable media list. Folders sort by display name, ignoring
 * case.
 */
package all.me.app.model.gallery

import all.me.app.model.Media

data class GalleryFolder(val id: Int, val displayName: String, val type: Int = 1) :
    Comparable<GalleryFolder> {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it.
     */
    var media: MutableList<Media> = mutableListOf()

    override fun compareTo(other: GalleryFolder) =
        displayName.compareTo(other.displayName, true)

    companion object
}
