/*
 * Holds a list of photo images together with the position to start from within it.
 */
package aam.allabout.me.presentation.mvp.comment

import all.me.app.model.image.PhotoImage

data class CommentImageClickParams(val images: List<PhotoImage>,
                                   val startPosition: Int)
