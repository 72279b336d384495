/*
 * Shows a news feed whose content depends on the container id stored in feedType. Feed 0 mixes
 * news posts and products with ads, and every other feed shows only products. attachView attaches
 * the product action presenter, sets the analytics place and subscribes the data streams. loadData
 * then starts remote syncs, and their results reach the view through those streams rather than
 * through return values. setContainerId has to run before attachView, because registerDataObserver
 * and trackScreen read feedType only then.
 */
package aam.allabout.me.presentation.ui.fragments.news.all

import aam.allabout.me.presentation.ui.fragments.magazines.magazine.OpenMagazineParams
import app.allabout.me.presentation.ui.fragments.posts.PostsPresenter
import aam.allabout.me.presentation.ui.fragments.showcase.action.ProductActionContract
import allabout.me.presentation.ui.fragments.showcase.viewer.OpenProductViewerParams
import aam.allabout.me.util.updateSelectedImagePositions
import all.me.app.analytics.place.params.NewsType
import all.me.app.domain.usecase.ads.AdsListUseCase
import all.me.app.domain.usecase.ads.SyncAdsUseCase
import all.me.app.domain.usecase.ads.toPost
import all.me.app.domain.usecase.nearby.NewsUseCase
import all.me.app.domain.usecase.nearby.SyncNewsUseCase
import all.me.app.model.NewsItem
import all.me.app.model.ad.Ad
import all.me.app.model.post.Post
import all.me.app.model.product.Product
import all.me.app.model.utils.isMagazineProduct
import all.me.app.utils.ArrayUtils
import all.me.app.utils.PrefUtils
import all.me.core.ad.Entity as BaseAdaptable
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.base.list.adapter.holders.empty.EmptyItem
import all.me.core.ui.widgets.uibox.UiBoxItem
import all.me.core.utils.combineLatestWithIndex2
import app.allabout.me.R
import com.orhanobut.logger.Logger
import io.reactivex.functions.Function

class NewsPresenter(
    private val productActionPresenter: ProductActionContract.ProductActionPresenter,
    private val loadNewsUseCase: NewsUseCase,
    private val syncNewsUseCase: SyncNewsUseCase,
    private val loadAdsUseCase: AdsListUseCase,
    private val syncAdsUseCase: SyncAdsUseCase
) : PostsPresenter<NewsListContract.NewsListView>(),
        NewsListContract.NewsListPresenter {

    override val logTag = "NewsPresenter"

    /**
     * Defaults to 0, so a presenter that is never given a container id behaves as the main feed
     * mixed with ads.
     */
    var feedType = 0
        private set

    override fun setContainerId(containerId: Int) {
        feedType = containerId
    }

    override fun attachView(view: NewsListContract.NewsListView) {
        super.attachView(view)
        productActionPresenter.attachView(view)
        trackScreen()
        registerDataObserver()
    }

    override fun getViewType(): Int {
        // Falls back to layout type 0 when no preference is stored.
        return PrefUtils.getLayoutTypeNews() ?: 0
    }

    private fun registerDataObserver() {
        Logger.d("$logTag.registerDataObserver")

        val postsParams = NewsUseCase.NewsParams(
                containerId = feedType,
                skip = 0,
                limit = if (getHasMore()) -1 else getPageSize()
        )

        // Joins the ongoing observation of this feed with a one-off execute, so stored changes and
        // the first query both reach the view. The lambda rewraps the view's current Post and
        // Product items as NewsItems, skipping every other item type, and yields null while no
        // view is attached.
        val news = loadNewsUseCase.observe(feedType)
                .mergeWith(loadNewsUseCase.execute(postsParams))
                .updateSelectedImagePositions({ view?.getItems()?.filter { it is Post || it is Product }?.map { if (it is Post) NewsItem(post = it) else NewsItem(product = it as Product) }?.toMutableList() })

        // the main feed is mixed with ads
        if (feedType == 0) {
            // distinctUntilChanged drops consecutive equal ad lists, so an unchanged ad list does
            // not make the combined stream rebuild the feed.
            val adsList = loadAdsUseCase.observe(Unit)
                    .mergeWith(loadAdsUseCase.execute(Unit))
                    .distinctUntilChanged()
            //subscribe to display post and ads in a feed
            subscribeLoadWithPosition(combineLatestWithIndex2(news, adsList, ::combineData))
        } else {
            // Items that carry only a post are filtered out here, so feeds other than 0 never show
            // posts.
            val data = news.map(ProductItemsMapper)
            subscribeLoad(data)
        }
    }

    /**
     * The local flag is only logged; data always comes from the remote sync.
     */
    override fun loadData(skip: Int, refresh: Boolean, limit: Int, local: Boolean) {
        Logger.d("$logTag.loadData skip=$skip, refresh=$refresh, limit=$limit, local=$local")
        showLoading()
        //load data from remote
        loadRemote(skip, refresh, limit)
    }

    private fun loadRemote(skip: Int, refresh: Boolean, limit: Int) {
        Logger.d("$logTag.loadRemote skip=$skip, refresh=$refresh, limit=$limit")

        //schedule syncing data with remote
        val postsSync = syncNewsUseCase
                .execute(SyncNewsUseCase.SyncNewsParams(containerId = feedType, skip = skip, limit = limit, refresh = refresh))
        //load posts remote and handle data
        if (feedType == 0) {
            // Ads are synced only for the main feed and are subscribed as a secondary sync, while
            // the posts sync stays the primary one.
            val ads = syncAdsUseCase.execute(refresh)
            //peform load also ad
            subscribeSecondarySync(ads)
        }

        subscribeSync(postsSync)
    }

    /**
     * Each ad becomes a Post, and each news item contributes its post, or its product when it has
     * no post; items with neither are dropped before ArrayUtils.mergeWithOffset interleaves the
     * two lists.
     */
    private fun combineData(newsItems: List<NewsItem>, ads: List<Ad>): List<BaseAdaptable> {
        Logger.d("$logTag.combineData news size=${newsItems.size}, ads size=${ads.size}")

        val posts = ads.map { it.toPost() }
        val newsAdaptables = newsItems
                .mapNotNull { it.post ?: it.product }

        val items = ArrayUtils.mergeWithOffset(newsAdaptables, posts, 11, 2)
                .map { it as BaseAdaptable }

        Logger.d("$logTag.combineData items size=${items.size}")

        return items.toMutableList()
    }

    override fun detachView() {
        super.detachView()
        productActionPresenter.detachView()
    }

    override fun onItemClick(itemClick: ItemClick) {
        Logger.d("$logTag.onItemClick itemClick=$itemClick")

        when (itemClick.id) {
            701 -> mvpDelegate.openProductViewer(itemClick.param as OpenProductViewerParams)
            704 -> {
                // The param is a Pair of a scrolling flag and a position: when the flag is true
                // the view only selects the item, otherwise it scrolls to it.
                val (scrolling, position) = itemClick.param as Pair<Boolean, Int>
                if (scrolling) {
                    view?.selectItem(position)
                } else {
                    view?.scrollToItem(position)
                }
            }
            901 -> mvpDelegate.openRecommendations()
            800 -> {
                val product = itemClick.param as Product

                // Magazine products open the magazine screen; any other product opens its author's
                // profile.
                if (product.isMagazineProduct()) {
                    mvpDelegate.openMagazine(OpenMagazineParams(product))
                } else {
                    mvpDelegate.openProfile(product.author.id)
                }
            }
            801 -> {
                // The param is cast to a nullable Product, so a click without a product still
                // reaches the confirmation.
                view?.showDeleteConfirmation(itemClick.param as Product?)
            }
            802 -> {
                productActionPresenter.onLikeClicked(itemClick.param as Product)
            }
            803 -> {
                val product = itemClick.param as Product
                // Builds the viewer params from the product id with comments allowed, whereas 701
                // passes the params carried by the click unchanged.
                mvpDelegate.openProductViewer(OpenProductViewerParams(product.id, allowComments = true))
            }
            else -> super.onItemClick(itemClick)
        }
    }

    override fun onProductOptionSelected(product: Product, actionType: UiBoxItem) {
        productActionPresenter.onActionItemClicked(product, actionType)
    }

    override fun createEmptyItem(): EmptyItem {
        // Only the main feed gets a filled empty state; its button click carries id 901, which
        // onItemClick routes to openRecommendations.
        return when (feedType) {
            0 -> EmptyItem(
                    R.string.news_feed_empty,
                    R.string.news_feed_empty_hint,
                    R.drawable.ic_no_post,
                    R.string.news_feed_empty_button,
                    ItemClick(Unit, 901)
            )

            else -> EmptyItem()
        }
    }

    private fun trackScreen() {
        // Any feed other than 0 and 1 returns here without setting an analytics place.
        val newsType = when (feedType) {
            0 -> NewsType.ALL
            1 -> NewsType.ITEMS
            else -> return
        }

        val currentPlace = mvpDelegate.tag
        val appPlace = placeAnalytics.determineAppPlace(currentPlace, newsType = newsType)
        tracker.setCurrentPlace(appPlace)
    }

    fun isLocalDataEnabled(): Boolean = false

    /**
     * Keeps only entries that have a product and returns them as a mutable list; post-only entries
     * are lost.
     */
    private object ProductItemsMapper : Function<List<NewsItem>, List<BaseAdaptable>> {
        override fun apply(t: List<NewsItem>): List<BaseAdaptable> {
            return t.filter { it.product != null }.map { it.product as BaseAdaptable }.toMutableList()
        }

    }

    companion object

}
