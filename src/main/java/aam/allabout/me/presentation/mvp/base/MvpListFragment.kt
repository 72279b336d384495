/*
 * Base for list fragments built on AbstractListsView with an adapter and a view-holder factory. It
 * adds snackbar and dialog error reporting, TrackingProvider permission requests and hardware
 * volume control for videos in the list. The volume path runs from onKeyDown to the
 * VideoPlayerDelegate, which wraps the recyclerView in a RecyclerVideoContainer and reads volume
 * through an AudioVolumeProvider over the system AudioManager.
 */
package aam.allabout.me.presentation.mvp.base

import aam.allabout.me.util.TrackingProvider
import allabout.me.util.video.VideoPlayerDelegate
import aam.allabout.me.util.video.provider.AudioVolumeProvider
import aam.allabout.me.util.video.provider.RecyclerVideoContainer
import all.me.app.ui.error.AppShowErrorHelper
import all.me.app.ui.widgets.safe.SafeContainer
import all.me.core.net.exception.NetworkException
import all.me.core.ui.base.list.AbstractListsView
import all.me.core.ui.base.list.ListView
import all.me.core.ui.base.list.adapter.BaseAdapter
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory
import all.me.core.ui.base.list.ListPresenter
import all.me.core.utils.PermissionRequester
import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

abstract class MvpListFragment<V : ListView, P : ListPresenter<V>, A : BaseAdapter<F>, F : BaseViewHolderFactory> :
    AbstractListsView<V, P, A, F>() {

    private var videoController: VideoPlayerDelegate? = null

    /**
     * When the activity is not a ViewProvider, nothing is shown for the error.
     */
    override fun onError(errorCode: NetworkException) {
        if (activity is AppShowErrorHelper.ViewProvider) {
            AppShowErrorHelper.makeErrorSnackbar(activity as AppShowErrorHelper.ViewProvider, errorCode)
        }
    }

    override fun onErrorNotified(errorCode: NetworkException) {
        AppShowErrorHelper.showErrorDialog(requireContext(), errorCode)
    }

    override fun createPermissionsWrapper(): PermissionRequester {
        return TrackingProvider.create(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = recyclerView
        // Only a SafeContainer list gets a controller. For any other recycler view the field stays
        // null and volume keys do nothing.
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
        // Cleared after the view is torn down, so this fragment no longer refers to the old
        // recycler view through the delegate. The next onViewCreated builds a fresh one.
        videoController = null
    }

    override fun onKeyDown(keyCode: Int) {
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
