/*
 * Base for tabbed item-list fragments. It reports network errors through AppShowErrorHelper,
 * builds permission requests with TrackingProvider and, when the list allows it, drives video
 * volume from the hardware keys. The video controller exists only between onViewCreated and
 * onDestroyView, and only when recyclerView is a SafeContainer; onKeyDown forwards volume keys to
 * it.
 */
package aam.allabout.me.presentation.mvp.base

import aam.allabout.me.util.TrackingProvider
import allabout.me.util.video.VideoPlayerDelegate
import aam.allabout.me.util.video.provider.AudioVolumeProvider
import aam.allabout.me.util.video.provider.RecyclerVideoContainer
import all.me.app.ui.error.AppShowErrorHelper
import all.me.app.ui.widgets.safe.SafeContainer
import all.me.core.net.exception.NetworkException
import all.me.core.ui.base.fragment.AbstractTabsHeaderFragment
import all.me.core.ui.base.fragment.ItemListView
import all.me.core.ui.base.presenter.SyncablePresenter
import all.me.core.utils.PermissionRequester
import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

abstract class MvpFragment<V : ItemListView, P : SyncablePresenter<V>> :
    AbstractTabsHeaderFragment<V, P>() {

    private var videoController: VideoPlayerDelegate? = null

    override fun onError(errorCode: NetworkException) {
        if (activity is AppShowErrorHelper.ViewProvider) {
            AppShowErrorHelper.makeErrorSnackbar(activity as AppShowErrorHelper.ViewProvider, errorCode)
        }
    }

    /**
     * requireContext throws if the fragment is not attached, so this may only run while it is
     * attached.
     */
    override fun onErrorNotified(errorCode: NetworkException) {
        AppShowErrorHelper.showErrorDialog(requireContext(), errorCode)
    }

    override fun createPermissionsWrapper(): PermissionRequester {
        return TrackingProvider.create(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Copied to a local so the SafeContainer check can smart-cast it for
        // RecyclerVideoContainer.
        val recyclerView = recyclerView
        if (recyclerView is SafeContainer) {
            val audioManager = requireActivity().getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val volumeProvider = AudioVolumeProvider(audioManager)
            videoController = VideoPlayerDelegate(
                RecyclerVideoContainer(recyclerView),
                volumeProvider
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With the controller dropped after super, volume keys are ignored until the next
        // onViewCreated builds a new one.
        videoController = null
    }

    override fun onKeyDown(keyCode: Int) {
        // Keys other than volume up and down fall through with no effect, as do volume keys when
        // no controller exists.
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_DOWN -> if (videoController != null) {
                videoController!!.volumeDown()
            }
            KeyEvent.KEYCODE_VOLUME_UP -> if (videoController != null) {
                videoController!!.volumeUp()
            }
        }
    }
}
