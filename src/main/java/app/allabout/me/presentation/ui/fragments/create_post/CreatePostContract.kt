/*
 * Defines the two-sided contract for the post-creation screen. The presenter exposes the open
 * params, the current UI params and a gallery target, and receives one callback per user action.
 * The view supplies text-input and click streams and renders params, the post, author state, send
 * availability and posting progress.
 */
package app.allabout.me.presentation.ui.fragments.create_post

import aam.allabout.me.presentation.ui.fragments.gallery.model.GalleryParamsFactory
import all.me.app.model.post.Post
import all.me.core.ui.base.list.ListPresenter
import all.me.core.ui.base.list.ListView
import all.me.core.ui.base.list.adapter.ItemClick
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

interface CreatePostContract {

  interface CreatePostPresenter : ListPresenter<CreatePostView> {
    /**
     * A var, unlike params and galleryTarget, so it can be assigned from outside the presenter.
     */
    var openParams: CreatePostOpenParams

    val params: CreatePostUiParams

    val galleryTarget: GalleryParamsFactory.Target

    fun onCloseClick()

    fun onGalleryClick()

    fun onAddPhotoClick()

    fun onAddVideoClick()

    fun onPlaceClick()

    fun onMarketClick()

    fun onPhotoAddedFromGallery()

    fun onPhotoAddedFromCamera()

    fun onBackPressed()

    fun onVideoAddedFromGallery()

    fun onVideoAddedFromCamera()

    fun openNotificationSubscribers()
  }

  interface CreatePostView : ListView {
    fun observeTextInput(): Observable<String>

    /**
     * Each flag tells whether that part of the params changed, so only its icons are updated.
     */
    fun showParams(
      params: CreatePostUiParams,
      mediaChanged: Boolean,
      placeChanged: Boolean,
      marketChanged: Boolean
    )

    fun showPost(post: Post, edit: Boolean)

    fun showAuthorName(name: String)

    fun setSendEnabled(enabled: Boolean)

    fun observeClicks(): Observable<Unit>

    fun openGallery()

    fun hidePostingProgress()

    fun setInputText(text: String)

    fun setAuthorChangeEnabled(enabled: Boolean)

    fun setGalleryVisible(visible: Boolean)

    /**
     * Nullable, so callers must handle a view that offers no attachment click stream.
     */
    fun getAttachmentSubject(): PublishSubject<ItemClick>?

    fun updateBottomLayout()

    fun showPostingProgress()
  }
}
