/*
 * Read-write color of a slide, blended by the slider's layout manager.
 */
package all.me.app.ui.widgets.image_slider

interface ImageColorSlide {
    var color: Int
}
