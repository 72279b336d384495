/*
 * Drives the seller reviews list by combining three streams (reviews, user, showcase) into one
 * list headed by the showcase, and pushes sync requests when the list asks for more data.
 * Subscription happens in attachView, so sellerId must be set before the view attaches. After
 * combining, transformData2 inserts a review-count label after the showcase. On an empty result,
 * createEmptyList keeps the showcase and appends an empty-state item. Blocked or missing sellers
 * trigger a tab switch that depends on which screen opened this one.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.reviews

import aam.allabout.me.presentation.mvp.base.MvpListPresenter
import aam.allabout.me.presentation.ui.fragments.showcase.utils.ShowcaseUtils
import all.me.app.model.product.ProductReview
import all.me.app.model.product.Showcase
import all.me.app.model.stats.User
import all.me.app.net.error.ErrorCode
import all.me.core.ad.Entity as Adaptable
import all.me.core.net.exception.NetworkException
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.base.list.adapter.holders.empty.EmptyItem
import all.me.core.ui.base.list.adapter.holders.label.LabelItem
import all.me.core.utils.combineLatestWithIndex3
import app.allabout.me.R
import com.orhanobut.logger.Logger

class ReviewsPresenter(private val model: ReviewsContract.Model): MvpListPresenter<ReviewsContract.View>(),
    ReviewsContract.Presenter {
    private val TAG = "ReviewsPresenter"
    override val logTag get() = TAG

    /**
     * This stays empty until the fragment sets it. Every model call in subscribe and loadPage uses
     * the value present at the time of the call.
     */
    override var sellerId: String = ""
    override var parentScreenName: String? = null

    override fun attachView(view: ReviewsContract.View) {
        super.attachView(view)
        subscribe()
    }

    /**
     * Only a leading Showcase is kept, so the header survives even when there are no reviews;
     * otherwise the list holds just the empty item.
     */
    override fun createEmptyList(original: List<Adaptable>): List<Adaptable> {
        return mutableListOf<Adaptable>().apply {
            val showcase = original.firstOrNull() as? Showcase
            showcase?.let { add(showcase) }

            add(createEmptyItem())
        }
    }

    override fun createEmptyItem() = EmptyItem(R.string.shop_review_none)

    fun isEmptyItemEnabled(): Boolean {
        return false
    }

    /**
     * This expects the showcase at index 0, where combineData puts it. With showcase.reviews = 3,
     * the list becomes the showcase, then a label of "3 " plus the suffix from ShowcaseUtils, then
     * the reviews.
     */
    override fun transformData2(data: MutableList<Adaptable>): MutableList<Adaptable> {
        if (data.isEmpty()) return data

        val showcase = data.firstOrNull() as Showcase
        val reviews = showcase.reviews
        val titleSuffix = "$reviews ${ShowcaseUtils.feedbackSuffix(reviews)}"
        data.add(1, LabelItem(titleSuffix))
        return data
    }

    override fun onError(errorCode: NetworkException) {
        // The base error handling runs first, and the navigation below is added on top of it.
        super.onError(errorCode)

        if (errorCode == ErrorCode.USER_BLOCKED || errorCode == ErrorCode.PRODUCTS_USER_NOT_FOUND) {
            // screens opened from these parents go back to main tab 2, others to the default tab
            when (parentScreenName) {
                "tag_screen_showcase" -> mvpDelegate.selectTab(2)
                "tag_screen_create_product_review" -> mvpDelegate.selectTab(2)
                "tag_screen_product_viewer" -> mvpDelegate.selectTab(2)
                else -> mvpDelegate.openMainTab()
            }
        }
    }

    override fun onItemClick(itemClick: ItemClick) {
        Logger.d("${logTag}.onItemClick itemClick=$itemClick")

        when (itemClick.id) {
            // click on a profile link: the param holds the profile id
            7 -> {
                val itemParam = itemClick.param as String
                mvpDelegate.openProfile(itemParam)
            }
            else -> super.onItemClick(itemClick)
        }
    }

    private fun subscribe() {
        // Each stream begins with a one-shot fetch and then continues with the observed data.
        // Failures of the user and showcase fetches go through onErrorSwipeRefresh.
        val loadUserObservable = model.loadUser(sellerId)
                .startWith(model.loadUserProfile(sellerId).onErrorSwipeRefresh())
        val loadShowcaseObservable = model.loadShowcase(sellerId)
                .startWith(model.loadShowcaseProfile(sellerId).onErrorSwipeRefresh())
        val loadReviewsObservable = model.loadSellerReviews(sellerId)
                .startWith(model.loadSellerReviewsPage(sellerId, if (getHasMore()) -1 else getPageSize()))

        subscribeLoadWithPosition(
                combineLatestWithIndex3(
                        loadReviewsObservable,
                        loadUserObservable,
                        loadShowcaseObservable,
                        ::combineData
                )
        )
    }

    /**
     * Attaches the user to the showcase so the showcase entry carries the seller's profile, then
     * places it ahead of the reviews.
     */
    private fun combineData(reviews: List<ProductReview>, user: User, showcase: Showcase): List<Adaptable> {
        showcase.user = user

        val list = mutableListOf<Adaptable>(showcase)
        list.addAll(reviews)

        return list
    }

    override fun loadData(skip: Int, refresh: Boolean, perPage: Int, local: Boolean) {
        Logger.d("ReviewsPresenter.loadData: skip=$skip, refresh=$refresh, limit=$perPage, local=$local")

        showLoading()

        loadPage(skip, refresh)
    }

    /**
     * Sync results are not returned to the list here. User and showcase sync through the secondary
     * channel, reviews through the main one, and refresh is forwarded as the model's local flag.
     */
    private fun loadPage(skip: Int, refresh: Boolean) {
        val loadUserObservable = model.syncUser(sellerId)
        val loadShowcaseObservable = model.syncShowcase(sellerId)
        val loadReviewsObservable = model.syncSellerReviews(sellerId, skip, getPageSize(), refresh)

        subscribeSecondarySync(loadUserObservable)
        subscribeSecondarySync(loadShowcaseObservable)
        subscribeSync(loadReviewsObservable)
    }
}
