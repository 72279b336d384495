/*
 * Shows one magazine's page as a list. The page comes from four local streams: posts, the
 * magazine, its showcase and the showcase's products. Their latest values are merged by
 * combineData into list entities. Separately, requestData starts network syncs whose results reach
 * the list only through those local streams. The magazine field is written by combineData and read
 * by createEmptyList and createEmptyItem, so the empty-state item depends on at least one combined
 * emission having run. userId and magazineId must be set before attachView, because both the
 * observer and the syncs read them.
 */
package aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts

import app.allabout.me.presentation.ui.fragments.create_post.CreatePostOpenParams
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.models.MagazineBlocked as BlockedItem
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.models.MagazineDeleted as DeletedItem
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.models.MagazineDescription as DescriptionItem
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.models.MagazineLocation as LocationItem
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.models.MagazineEmpty as NotificationItem
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.models.MagazineUrl as UrlItem
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.models.MagazineWrite as WriteItem
import app.allabout.me.presentation.ui.fragments.posts.PostsPresenter
import app.allabout.me.presentation.ui.fragments.posts.PostsView
import aam.allabout.me.presentation.ui.fragments.posts.adapter.divider.DividerItem
import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.item.PostsLabelItem
import aam.allabout.me.presentation.ui.fragments.showcase.home.OpenShowcaseParams
import aam.allabout.me.presentation.ui.fragments.showcase.utils.ShowcaseUtils
import allabout.me.presentation.ui.fragments.showcase.viewer.OpenProductViewerParams
import aam.allabout.me.util.updateSelectedImagePositions
import all.me.app.analytics.types.ProfileType
import all.me.app.domain.usecase.magazine.MagazineDetailUseCase
import all.me.app.domain.usecase.magazine.MagazinePostsUseCase
import all.me.app.domain.usecase.magazine.RecoverMagazineUseCase
import all.me.app.domain.usecase.magazine.SyncMagazinePageUseCase
import all.me.app.domain.usecase.showcase.FetchShowcaseUseCase
import all.me.app.domain.usecase.showcase.ShowcaseDetailUseCase
import all.me.app.domain.usecase.showcase.ShowcaseProductsUseCase
import all.me.app.domain.usecase.showcase.SyncProductPlacementUseCase
import all.me.app.model.geo.GeoPlace
import all.me.app.model.magazine.Magazine
import all.me.app.model.post.Post
import all.me.app.model.product.Product
import all.me.app.model.product.ProductsBlock
import all.me.app.model.product.Showcase
import all.me.app.model.utils.isBlockedUiState
import all.me.app.model.utils.isClosed
import all.me.app.model.utils.isLockedUiState
import all.me.app.model.utils.needShowStub
import all.me.app.net.error.ErrorCode
import all.me.app.net.error.ErrorMapper
import all.me.app.utils.PrefUtils
import all.me.core.ad.Entity
import all.me.core.ad.Meta
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.base.list.adapter.holders.empty.EmptyItem
import all.me.core.ui.base.list.adapter.holders.space.EmptySpaceItem
import all.me.core.utils.combineLatestWithIndex4
import all.me.core.utils.SchedulerProvider
import app.allabout.me.R
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * Presenter for the magazine page, backed by four load/observe use cases and four sync or action
 * use cases; list clicks are routed by numeric item id in onItemClick.
 */
class MagazinePresenter(
  private val loadMagazineUseCase: MagazineDetailUseCase,
  private val loadMagazinePostsUseCase: MagazinePostsUseCase,
  private val syncMagazinePostsUseCase: SyncMagazinePageUseCase,
  private val loadShowcaseUseCase: ShowcaseDetailUseCase,
  private val syncShowcaseUseCase: FetchShowcaseUseCase,
  private val loadProductsUseCase: ShowcaseProductsUseCase,
  private val syncProductsUseCase: SyncProductPlacementUseCase,
  private val recoverMagazineUseCase: RecoverMagazineUseCase
) : PostsPresenter<MagazinePostsContract.CategoryNameSource>(), MagazinePostsContract.MagazinePostsPresenter {

  /**
   * Late-initialized, so reading it before the host assigns it throws; registerDataObserver and
   * requestData both read it.
   */
  override lateinit var userId: String
  override lateinit var magazineId: String
  /**
   * Holds the magazine from the latest combined emission and stays null until the first one.
   */
  override var magazine: Magazine? = null

  override val logTag: String = "MagazinePresenter"

  init {
    // Only the products sync is given the scheduler from SchedulerProvider here; the other use
    // cases are used as constructed.
    syncProductsUseCase.setScheduler(SchedulerProvider.get())
  }

  override fun getViewType(): Int {
    // Layout type saved by the click with id 18, or 0 when nothing is stored.
    return PrefUtils.getLayoutTypeMagazine() ?: 0
  }

  override fun attachView(view: MagazinePostsContract.CategoryNameSource) {
    super.attachView(view)

    // Subscribes the combined local streams before refreshData, so data written by the first sync
    // reaches the list.
    registerDataObserver()
    refreshData()
  }

  /**
   * skip and local are only logged; limit becomes the posts page size passed to requestData.
   */
  override fun loadData(skip: Int, refresh: Boolean, limit: Int, local: Boolean) {
    Logger.d("$logTag.loadData skip=$skip, refresh=$refresh, limit=$limit, local=$local")

    showLoading()

    requestData(refresh, limit)
  }

  /**
   * Showcase and products are synced only on refresh or once no more post pages remain; the posts
   * sync runs on every call. All three are subscribed through the base class, and their results
   * arrive via the observers from registerDataObserver.
   */
  private fun requestData(refresh: Boolean, count: Int) {
    val showcaseObservable = syncShowcaseUseCase
        .execute(FetchShowcaseUseCase.FetchShowcaseParams(userId, magazineId))
        .onErrorResumeNext(fallbackOnError(true))

    val productsObservable = syncProductsUseCase
        .execute(SyncProductPlacementUseCase.SyncProductPlacementParams(userId, magazineId, 1, 1, offset = 0, limit = 2, flag = refresh))
        .map { true }
        .onErrorResumeNext(fallbackOnError(true))

    // A refresh starts from the first page with a null cursor; otherwise paging continues from the
    // filter's stored offset.
    val cursor = if (refresh) null else getFilter()?.offset
    val postsObservable = syncMagazinePostsUseCase
        .execute(SyncMagazinePageUseCase.SyncMagazinePageParams(magazineId, cursor, count, refresh))
        .onErrorResumeNext(fallbackOnError(Meta()))

    if (refresh || !getHasMore()) {
      subscribeSecondarySync(showcaseObservable)
      subscribeSecondarySync(productsObservable)
    }

    subscribeSync(postsObservable)
  }

  /**
   * MODER_ states are chosen when magazine.isSuspended is true; the other three flags give the
   * eight combinations.
   */
  private enum class AvailabilityState {
    MODER_PRODUCTS_POSTS, MODER_PRODUCTS_ONLY, MODER_POSTS_ONLY, MODER_EMPTY,
    PRODUCTS_POSTS, PRODUCTS_ONLY, POSTS_ONLY, EMPTY
  }

  /**
   * Runs for every combined emission, so analytics are recorded again each time. When needShowStub
   * is true it returns an empty list and leaves createEmptyList to add the state block.
   */
  private fun combineData(
    posts: List<Post>,
    magazine: Magazine,
    showcase: Showcase,
    items: List<Product>
  ): List<Entity> {
    Logger.d("$logTag.combineData magazine deleted=${magazine.isActive}, posts size=${posts.size}")

    trackMagazineAnalytics(magazine, showcase)

    this.magazine = magazine
    if (magazine.needShowStub()) return ArrayList()

    // Each builder lambda creates a fresh entity per call, so every branch below gets new
    // instances.
    val writeView = { WriteItem(magazine) }
    val showcaseView = {
      val d = ProductsBlock(
          items,
          1,
          showcase.counter.total,
          magazine.isRestricted,
          true
      )
      d.setEnabled(false)
      d
    }
    val postsTitle = { PostsLabelItem(R.string.magazine_main_articles, getViewType()) }
    val postItems1 = { posts }
    val notificationView = { NotificationItem(magazine) }
    val topSpace = { EmptySpaceItem(24) }
    val rowSpace = { DividerItem() }

    val allItems = mutableListOf<Entity>()

    /** Fields */

    if (!magazine.isVisible && !magazine.place.isNullOrEmpty()) {
      allItems += LocationItem(magazine)
    }
    if (!magazine.isActive && !magazine.shortName.isNullOrEmpty()) {
      val topMargin = if (allItems.isEmpty()) 16 else 10
      allItems += DescriptionItem(magazine, topMargin)
    }
    if (!magazine.isActive && !magazine.url.isNullOrEmpty()) {
      val topMargin = if (allItems.isEmpty()) 16 else 14
      allItems += UrlItem(magazine, topMargin)
    }

    /** Products/Posts */

    when (resolveAvailabilityState(posts, magazine, showcase, items)) {
      AvailabilityState.MODER_PRODUCTS_POSTS -> {
        allItems += writeView()
        allItems += rowSpace()
        allItems += showcaseView()
        allItems += postsTitle()
        allItems += postItems1()
      }
      AvailabilityState.MODER_PRODUCTS_ONLY -> {
        allItems += writeView()
        allItems += rowSpace()
        allItems += notificationView()
        allItems += showcaseView()
      }
      AvailabilityState.MODER_POSTS_ONLY -> {
        allItems += writeView()
        allItems += rowSpace()
        allItems += postsTitle()
        allItems += postItems1()
      }
      AvailabilityState.MODER_EMPTY -> {
        allItems += writeView()
        allItems += notificationView()
      }
      AvailabilityState.PRODUCTS_POSTS -> {
        allItems += topSpace()
        allItems += rowSpace()
        allItems += showcaseView()
        allItems += postsTitle()
        allItems += postItems1()
      }
      AvailabilityState.PRODUCTS_ONLY -> {
        allItems += topSpace()
        allItems += rowSpace()
        allItems += showcaseView()
      }
      AvailabilityState.POSTS_ONLY -> {
        allItems += topSpace()
        allItems += rowSpace()
        allItems += postsTitle()
        allItems += postItems1()
      }
      // Adds nothing here, so only header rows (if any) remain, and createEmptyList decides on the
      // empty block.
      AvailabilityState.EMPTY -> Unit
    }

    return allItems
  }

  /**
   * Products count as present only when the showcase is not the empty sentinel and at least one
   * product exists. Example: isSuspended false, empty showcase, three posts gives POSTS_ONLY.
   */
  private fun resolveAvailabilityState(
    posts: List<Post>,
    magazine: Magazine,
    showcase: Showcase,
    items: List<Product>
  ): AvailabilityState {
    val isDeleted = magazine.isSuspended
    val itemsEnabled = showcase != Showcase.getEmpty() && items.isNotEmpty()
    val hasPosts = posts.isNotEmpty()

    return when {
      isDeleted && itemsEnabled && hasPosts -> AvailabilityState.MODER_PRODUCTS_POSTS
      isDeleted && itemsEnabled && !hasPosts -> AvailabilityState.MODER_PRODUCTS_ONLY
      isDeleted && !itemsEnabled && hasPosts -> AvailabilityState.MODER_POSTS_ONLY
      isDeleted && !itemsEnabled && !hasPosts -> AvailabilityState.MODER_EMPTY
      !isDeleted && itemsEnabled && hasPosts -> AvailabilityState.PRODUCTS_POSTS
      !isDeleted && itemsEnabled && !hasPosts -> AvailabilityState.PRODUCTS_ONLY
      !isDeleted && !itemsEnabled && hasPosts -> AvailabilityState.POSTS_ONLY
      else -> AvailabilityState.EMPTY
    }
  }

  /**
   * Pushes profile and magazine properties to analytics, keyed by magazine.id. Country and city
   * use the magazineId field instead.
   */
  private fun trackMagazineAnalytics(magazine: Magazine, showcase: Showcase) {
    analytics.setProfileType(magazine.id, ProfileType.MAGAZINE)
    analytics.setMagazineCategory(magazine.id, view.getCategoryName(magazine.memberCount))
    analytics.setMagazineAllowCommenting(magazine.id, magazine.isPremium)
    analytics.setSubscribers(magazine.id, magazine.subscriberCount)
    analytics.setNicknameSet(magazine.id, !magazine.username.isNullOrEmpty())
    analytics.setProfileStatus(magazine.id, magazine.reportCount)
    analytics.setSubscriptions(magazine.id, magazine.subscriberCount)
    analytics.setPostsOverall(magazine.id, magazine.postCount)
    analytics.setAvatarSet(magazine.id, magazine.avatar != null)
    analytics.setCoverSet(magazine.id, magazine.cover != null)
    analytics.setDescriptionSet(magazine.id, !magazine.shortName.isNullOrEmpty())

    // Location analytics are sent only when the magazine has a geo place with an address; a
    // missing country or locality is sent as an empty string.
    magazine.geoPlace?.address?.let { address ->
      analytics.setCountry(magazineId, address.country ?: "")
      analytics.setCity(magazineId, address.locality ?: "")
    }

    // Market statistics are skipped when the showcase is the empty fallback from
    // FallbackStateMapper.
    if (showcase != Showcase.getEmpty()) {
      analytics.setActiveItems(magazine.id, showcase.counter.total)
      analytics.setProfileRating(magazine.id, showcase.rating)
      analytics.setMarketRating(magazine.id, showcase.rating)
      analytics.setAddedItems(magazine.id, showcase.counter.used)
      analytics.setMarketReviews(magazine.id, showcase.reviews)
      analytics.setDealsQty(magazine.id, showcase.counter.reserved)
    }
  }

  /**
   * Combines the posts, magazine, showcase and products streams into the list items.
   */
  private fun registerDataObserver() {
    Logger.d("$logTag.registerDataObserver")

    val queryParams = ShowcaseProductsUseCase.ProductsQueryParams(
        userId,
        magazineId, 1, 1, offset = 0, limit = 2
    )
    val registerParams = ShowcaseProductsUseCase.ProductsRegisterParams(
        userId, magazineId, 1, 1, rating = 2
    )

    // When more pages exist the one-shot query gets -1 as its count; otherwise it uses the page
    // size. For example, no further pages and a page size of 20 gives 20.
    val predefinedCount = if (getHasMore()) -1 else getPageSize()
    val getPostsParams = MagazinePostsUseCase.MagazinePostsParams(magazineId, 0, predefinedCount)

    // If observing fails, each stream falls back to a one-shot execute. Only the showcase has a
    // final fallback: the empty showcase, which combineData then treats as having no products.
    val showcaseObservable = loadShowcaseUseCase.observe(magazineId)
        .onErrorResumeNext(loadShowcaseUseCase.execute(magazineId).onErrorResumeNext(FallbackStateMapper))
    val productsObservable = loadProductsUseCase.observe(registerParams)
        .onErrorResumeNext(loadProductsUseCase.execute(queryParams))
    val loadMagazinePostsObservable = loadMagazinePostsUseCase.observe(magazineId)
        .onErrorResumeNext(loadMagazinePostsUseCase.execute(getPostsParams))
    // Carries over selected image positions from the posts currently shown in the view.
    val postsObservable = loadMagazinePostsObservable.updateSelectedImagePositions(
        oldItems = { view?.getItems()?.filterIsInstance<Post>()?.toMutableList() })

    // Emits the one-shot magazine first, then live updates from observe.
    val magazineObservable = loadMagazineUseCase.observe(magazineId)
        .startWith(loadMagazineUseCase.execute(magazineId))
        .onErrorResumeNext(loadMagazineUseCase.execute(magazineId))

    // Emits only after each of the four streams has produced a value, then again on every later
    // change, calling combineData with the latest four.
    val resultObservable = combineLatestWithIndex4(
        postsObservable, magazineObservable, showcaseObservable, productsObservable, ::combineData
    )

    subscribeLoadWithPosition(resultObservable)
  }

  override fun onItemClick(itemClick: ItemClick) {
    Logger.d("$logTag.onItemClick itemClick=$itemClick")

    // Ids not handled here fall through to the base presenter.
    when (itemClick.id) {
      18 -> {
        // Saves and applies the chosen layout; getViewType then returns it for later post titles.
        val layoutType = itemClick.param as Int
        PrefUtils.setLayoutTypeMagazine(layoutType)
        view?.setLayoutManagerType(layoutType)
      }
      6 -> navigateTo("tag_screen_nearby_events", itemClick.param as GeoPlace)
      304 -> createNewArticle(itemClick.param as Magazine, false)
      // The recovery result is only logged. Errors go to handleNamedError under the name
      // "RecoverMagazine".
      300 -> addDisposable(
          recoverMagazineUseCase.execute(magazineId).subscribe(Consumer {
            Logger.d("onRecoverMagazineNext")
          }, Consumer { e -> handleNamedError(e, "RecoverMagazine") }))
      // Same as id 304 except the gallery flag is true.
      308 -> createNewArticle(itemClick.param as Magazine, true)
      306 -> ShowcaseUtils.openShowcase(view.hostActivity,
          itemClick.param as OpenShowcaseParams, mvpDelegate)
      700 -> {
        val productsBlock = itemClick.param as ProductsBlock
        // Requires a non-empty product list, since first() throws otherwise; the showcase is
        // opened for that product's author and placement.
        val product = productsBlock.products.first()
        navigateTo("tag_screen_showcase",
            OpenShowcaseParams(
                product.author,
                product.placement
            ))
      }
      701 -> mvpDelegate.openProductViewer(itemClick.param as OpenProductViewerParams)
      else -> super.onItemClick(itemClick)
    }
  }

  /**
   * Opens post creation for this magazine. magazineId comes from the field, while handle and
   * privacy flags come from the clicked magazine.
   */
  private fun createNewArticle(magazine: Magazine, isGallery: Boolean) {
    Logger.d("$logTag.createNewArticle magazine=$magazine, openGallery=$isGallery")
    mvpDelegate.navigateTo("tag_screen_create_post", CreatePostOpenParams(magazineId, magazine.handle,
        magazine.isPrivate, magazine.isClosed(), "magazines", null, true, isGallery))
  }

  companion object {
    /**
     * Error codes that fallbackOnError turns into a fallback value.
     */
    private val fallbackErrorCodes = listOf(ErrorCode.RIGHTS_CHECK_FAILED, ErrorCode.USER_NOT_FOUND, ErrorCode.USER_BLOCKED,
        ErrorCode.USER_DELETED, ErrorCode.TARGET_DELETED, ErrorCode.USER_BANNED, ErrorCode.MAGAZINE_WAS_DELETED,
        ErrorCode.TARGET_BANNED)
  }

  /**
   * Replaces errors with one of [fallbackErrorCodes] by [fallbackValue]; other errors pass through.
   */
  private fun <T> fallbackOnError(
    fallbackValue: T
  ): Function<Throwable, Observable<T>> {
    // Example: a posts sync failing with USER_BLOCKED emits Meta() and completes, while a network
    // error with another code is rethrown unchanged.
    return Function { throwable ->
      if (fallbackErrorCodes.contains(ErrorMapper.getErrorCode(throwable))) return@Function Observable.just(fallbackValue)

      Observable.error(throwable)
    }
  }

  /**
   * Appends at most one state block, checked in order: the isActive case first, then blocked, then
   * locked. Otherwise the empty item is added only when needShowStub is false and no notification
   * row exists. A null magazine adds nothing.
   */
  override fun createEmptyList(items: List<Entity>): List<Entity> {
    Logger.d("$logTag.getEmptyStateItems, original=$items")

    val mutableItems = items.toMutableList()

    val magazine = this.magazine
    val block: Entity? = when {
      magazine != null && magazine.isActive -> DeletedItem(magazine)
      magazine != null && magazine.isBlockedUiState() -> BlockedItem(magazine)
      magazine != null && magazine.isLockedUiState() -> createPrivateMagazineHolder()
      else -> {
        val needShowStub = magazine?.needShowStub()
        when (needShowStub) {
          false -> if (mutableItems.none { it is NotificationItem }) createEmptyItem() else null
          else -> null
        }
      }
    }

    block?.let { mutableItems.add(it) }

    return mutableItems
  }

  override fun createEmptyItem(): EmptyItem {
    // Restricted magazines show the profile empty-header text; others show the magazine empty
    // text.
    val isRestricted = magazine != null && magazine!!.isRestricted
    return if (isRestricted) {
      EmptyItem(
          R.string.profile_my_empty_header_text)
    } else {
      EmptyItem(R.string.magazine_my_empty)
    }
  }

  private fun createPrivateMagazineHolder(): EmptyItem {
    return EmptyItem(R.string.magazine_private_title,
        R.string.magazine_lock_private_text,
        R.drawable.ic_no_post)
  }

  /**
   * Maps any error, whatever its code, to the empty showcase so the combined stream keeps
   * emitting.
   */
  private object FallbackStateMapper : Function<Throwable, Observable<Showcase>> {
    override fun apply(error: Throwable): Observable<Showcase> {
      return Observable.just(Showcase.getEmpty())
    }
  }

  /**
   * Always false for this presenter.
   */
  override val isLoadingAtTop: Boolean
    get() = false
}
