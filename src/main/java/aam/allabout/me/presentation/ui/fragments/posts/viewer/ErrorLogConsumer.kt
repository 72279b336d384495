/*
 * Sends every error it receives to Logger.e, always tagged "PostViewerTabsFragment", and returns
 * nothing.
 */
package aam.allabout.me.presentation.ui.fragments.posts.viewer

import com.orhanobut.logger.Logger
import io.reactivex.functions.Consumer

object ErrorLogConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable?) {
        Logger.e(error, "PostViewerTabsFragment")
    }
}
