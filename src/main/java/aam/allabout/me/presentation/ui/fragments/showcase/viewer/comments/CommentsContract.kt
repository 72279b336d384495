/*
 * Binds the product comments screen's view and presenter to the shared comments view and presenter
 * contracts.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.viewer.comments

import app.allabout.me.presentation.ui.fragments.comments.CommentsPresenterContract
import app.allabout.me.presentation.ui.fragments.comments.CommentsView

interface CommentsContract {

    interface View : CommentsView

    interface Presenter : CommentsPresenterContract<View>

}
