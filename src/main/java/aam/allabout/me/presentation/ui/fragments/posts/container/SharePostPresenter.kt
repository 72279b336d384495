/*
 * Presenter for a post's share sheet. When the view attaches, it loads the share apps, adds fixed
 * entries and shows them in the view. onPostSelected must run before sendToRecipients or
 * onAppSelected, because both read params. Picking an app sends the post link to a view action
 * chosen by the app id, then counts the use for known apps and SMS. Sending to recipients uses a
 * use case and, on success, may close a floating view. Each subscription is registered through
 * addDisposable.
 */
package aam.allabout.me.presentation.ui.fragments.posts.container

import aam.allabout.me.presentation.ui.fragments.posts.container.PostContainerContract.ContainerPresenter
import aam.allabout.me.presentation.ui.fragments.posts.container.PostContainerContract.ContainerView
import aam.allabout.me.presentation.ui.fragments.posts.container.ref.PostRef
import allabout.me.presentation.ui.fragments.share.SharePostContainerPresenter
import all.me.app.domain.usecase.posts.share.ShareToRecipientsUseCase
import all.me.app.domain.usecase.user.ShareAppsUseCase
import all.me.app.domain.usecase.user.UpdateUserCounterUseCase
import all.me.app.model.post.share.ShareAppItem
import all.me.app.net.error.ErrorMapper
import all.me.app.net.model.share.ShareRecipient
import all.me.app.utils.PrefUtils
import all.me.core.locale.LocaleUtils
import all.me.core.ui.widgets.floating_container.FloatingFragment
import app.allabout.me.R
import com.orhanobut.logger.Logger

class SharePostPresenter constructor(
    private val sharePostUseCase: ShareToRecipientsUseCase,
    private val loadShareAppsUseCase: ShareAppsUseCase,
    private val increaseShareAppPopularityUseCase: UpdateUserCounterUseCase
) : SharePostContainerPresenter<ContainerView>(), ContainerPresenter {

    /**
     * Set only by onPostSelected; reading it earlier throws UninitializedPropertyAccessException,
     * as it does for any lateinit property.
     */
    lateinit var params: PostRef

    override fun onPostSelected(params: PostRef) {
        this.params = params
    }

    override fun attachView(view: ContainerView) {
        super.attachView(view)
        // Each attach starts a fresh load for the known app list.
        addDisposable(loadShareAppsUseCase.execute(ShareAppsUseCase.ShareAppsParams(ShareAppItem.knownApps))
            .subscribe({ list -> onLoadAppsNext(list) }, { error -> onLoadAppsError(error) }))
    }

    override fun sendToRecipients(recipients: List<ShareRecipient>,
                           message: String?) {
        Logger.d("SharePostContainerPresenter.sharePost recipients size=${recipients.size}")
        // The recipients, the stored post id and the optional message go in one params object;
        // both outcomes hide the loading indicator.
        addDisposable(sharePostUseCase.execute(ShareToRecipientsUseCase.ShareToRecipientsParams(recipients, params.postId, message))
            .subscribe({ onPostSharedNext() }, { error -> onPostSharedError(error) }))
    }

    private fun onPostSharedNext() {
        Logger.d("SharePostContainerPresenter.onPostSharedNext")
        view.hideLoading()
        view.markPendingDone()
        (view as? FloatingFragment<*, *>)?.onBackPressed()
    }

    private fun onPostSharedError(error: Throwable) {
        view.hideLoading()
        onError(ErrorMapper.getErrorCode(error, "SharePostContainerPresenter", "SharePost"))
    }

    private fun onLoadAppsNext(shareAppItems: List<ShareAppItem>) {
        Logger.d("SharePostContainerPresenter", "onLoadAppsNext apps.size = ${shareAppItems.size}")
        val list = shareAppItems.toMutableList()
        // The three fixed entries go after the loaded apps in this order; onAppSelected matches
        // their ids to pick its branch.
        list.add(ShareAppItem("me.all.apps.sms", LocaleUtils.getString(R.string.mepay_approve_operation_sms)))
        list.add(ShareAppItem("copy_link", LocaleUtils.getString(R.string.share_post_link)))
        list.add(ShareAppItem("more", LocaleUtils.getString(R.string.magazine_categories_other)))
        // The last used app is moved to the front of the list
        val lastUsedApp = PrefUtils.getLastShareApp()
        if (lastUsedApp != null) {
            // find takes the first item with that id, so only one copy moves. Example: [a, b,
            // me.all.apps.sms, copy_link, more] with last app me.all.apps.sms becomes
            // [me.all.apps.sms, a, b, copy_link, more]. An id that matches nothing leaves the
            // order as it was.
            val lastIndex: ShareAppItem? = list.find { it.id == lastUsedApp }
            if (lastIndex != null && list.remove(lastIndex)) {
                list.add(0, lastIndex)
            }
        }
        view.showShareApps(list)
    }

    private fun onLoadAppsError(error: Throwable) {
        onError(ErrorMapper.getErrorCode(error, "SharePostContainerPresenter", "onLoadAppsError"))
    }

    private fun increaseAppPopularity(shareAppItem: ShareAppItem) {
        // copy_link and more never pass this check unless their item is flagged as a known app, so
        // in that case they are not counted.
        if (shareAppItem.isKnownApp || "me.all.apps.sms" == shareAppItem.id) {
            addDisposable(increaseShareAppPopularityUseCase.execute(shareAppItem.id)
                .subscribe({ result -> onIncreaseAppPopularityNext(result) }, { error -> onIncreaseAppPopularityError(error) }))
        }
    }

    private fun onIncreaseAppPopularityNext(result: Boolean) {
        Logger.d("SharePostContainerPresenter", "onIncreaseAppPopularityNext result=$result")
    }

    private fun onIncreaseAppPopularityError(error: Throwable) {
        onError(ErrorMapper.getErrorCode(error, "SharePostContainerPresenter", "onIncreaseAppPopularityError"))
    }

    override fun onAppSelected(shareAppItem: ShareAppItem) {
        val postLink: String = params.uniqueKey
        // Example: parentId "abc" and uniqueKey "k" give "abc\nk". Only the Instagram branch uses
        // this value.
        val postContent: String = if (params.parentId.isNullOrEmpty())
            postLink
        else
            "${params.parentId}\n$postLink"
        Logger.d("SharePostContainerPresenter.onShareAppItemClick ShareAppItem id=${shareAppItem.id}, postLink=$postLink")
        // Every branch except the Facebook and copy_link ones calls onDimClicked after the view
        // action.
        when (shareAppItem.id) {
            "com.facebook.katana" -> {
                view.shareWithImage(params.collection, params.parentId, postLink)
            }
            "more" -> {
                view.openApp(postLink)
                view.onDimClicked()
            }
            "com.instagram.android" -> {
                view.openApp(postContent)
                view.onDimClicked()
            }
            "copy_link" -> {
                view.copyLink(postLink)
            }
            "me.all.apps.sms" -> {
                view.shareBySms(postLink)
                view.onDimClicked()
            }
            else -> {
                view.shareToApp(shareAppItem.id, postLink)
                view.onDimClicked()
            }
        }
        // This runs after the view action for every selection; the filter inside decides whether
        // anything is sent.
        increaseAppPopularity(shareAppItem)
    }
}
