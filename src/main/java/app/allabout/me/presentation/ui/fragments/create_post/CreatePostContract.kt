package app.allabout.me.presentation.ui.fragments.create_post

import aam.allabout.me.presentation.ui.fragments.gallery.model.GalleryParamsFactory
import all.me.app.model.post.Post
import all.me.core.ui.base.list.ListPresenter
import all.me.core.ui.base.list.ListView
import all.me.core.ui.base.list.adapter.ItemClick
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Pairs the presenter and view contracts of the create-post screen.
 */
interface CreatePostContract {

  interface CreatePostPresenter : ListPresenter<CreatePostView> {
    var openParams: CreatePostOpenParams

    val params: CreatePostUiParams

    val galleryTarget: GalleryParamsFactory.Target

    fun onAuthorClick()

    fun onPostClick()

    fun onAddPhotoClick()

    fun onAddVideoClick()

    fun onPublishClick()

    fun onCancelClick()

    fun onTextChanged()

    fun onGalleryResult()

    fun onBackPressed()

    fun onStart()

    fun onStop()

    fun onDestroy()
  }

  interface CreatePostView : ListView {
    fun observeTextInput(): Observable<String>

    /**
     * canChangeAuthor and openGallery come from CreatePostOpenParams, since CreatePostUiParams
     * does not carry them.
     */
    fun showParams(
      params: CreatePostUiParams,
      canChangeAuthor: Boolean,
      openGallery: Boolean,
      publish: Boolean
    )

    fun showPost(post: Post, edit: Boolean)

    fun showMessage2(message: String)

    fun setLoading(loading: Boolean)

    fun observeClicks(): Observable<Unit>

    fun hideKeyboard()

    fun showSubmitDone()

    fun showAuthorName(name: String)

    fun setAuthorChangeEnabled(enabled: Boolean)

    fun setGalleryVisible(visible: Boolean)

    /**
     * A PublishSubject delivers only clicks emitted after a subscriber attaches.
     */
    fun getAttachmentSubject(): PublishSubject<ItemClick>?

    fun clearText()

    fun showGallery()
  }
}
