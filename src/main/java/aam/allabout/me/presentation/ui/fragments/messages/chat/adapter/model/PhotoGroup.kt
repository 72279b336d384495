/*
 * Holds a list of photo images together with one integer position.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat.adapter.model

import all.me.app.model.image.PhotoImage

class PhotoGroup(
    val images: List<PhotoImage>,
    val position: Int
)
