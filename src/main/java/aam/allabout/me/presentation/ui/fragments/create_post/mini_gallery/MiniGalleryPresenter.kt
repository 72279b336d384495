/*
 * Loads the user's gallery media into the mini gallery when storage access is allowed, and
 * otherwise shows a single permission-request item. Each load replaces the previous subscription
 * held in loadDisposable, and that subscription is disposed when the view detaches. When the item
 * list is empty, a single empty-state item is shown instead. Before display, each media item gets
 * a corner style that depends on its column in the three-column grid.
 */
package aam.allabout.me.presentation.ui.fragments.create_post.mini_gallery

import aam.allabout.me.presentation.mvp.base.MvpListPresenter
import aam.allabout.me.presentation.ui.fragments.create_post.mini_gallery.adapter.item.MiniGalleryEmptyItem
import aam.allabout.me.presentation.ui.fragments.create_post.mini_gallery.adapter.item.MiniGalleryPermissionItem
import all.me.app.domain.usecase.gallery.GalleryMediaUpdates
import all.me.app.model.Media
import all.me.app.model.cornerType
import all.me.app.model.adapter.RoundCornerType
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.ItemClick
import android.Manifest
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class MiniGalleryPresenter(private val loadMiniGalleryUseCase: GalleryMediaUpdates)
    : MvpListPresenter<MiniGalleryContract.View>(), MiniGalleryContract.Presenter {
    private var loadDisposable: Disposable? = null

    override fun attachView(view: MiniGalleryContract.View) {
        // The load starts only after super.attachView, because loadInitialData reads
        // view.permissions.
        super.attachView(view); loadInitialData()
    }

    override val logTag = "MiniGalleryPresenter"

    override fun getViewType() = 1

    private fun loadInitialData() {
        // The earlier subscription is disposed first, so two loads never feed the list at once.
        loadDisposable?.dispose()
        loadDisposable = if (view.permissions.areAllPermissionsGranted(*storagePermissions))
            subscribeLoad(loadDataObservable)
        else
            subscribeLoad(Observable.just(mutableListOf<Entity>(MiniGalleryPermissionItem())))
    }

    /**
     * This handles every item click: it requests storage permissions and loads the media only if
     * the user grants them.
     */
    override fun onItemClick(itemClick: ItemClick) {
        super.onItemClick(itemClick)
        loadDisposable?.dispose()
        loadDisposable = subscribeLoad(view.permissions
                .requestPermissions(*storagePermissions)
                .filter { it }
                .flatMap { loadDataObservable })
    }

    /**
     * Left empty on purpose, because the data arrives only through the subscriptions above, never
     * through paging.
     */
    override fun loadData(skip: Int, refresh: Boolean, limit: Int, showLoading: Boolean) {}

    override fun createEmptyList(original: List<Entity>) = mutableListOf<Entity>(MiniGalleryEmptyItem())

    private val loadDataObservable: Observable<List<Media>>
        get() = loadMiniGalleryUseCase.execute(Unit).mergeWith(loadMiniGalleryUseCase.observe(Unit))

    override fun transformData2(data: MutableList<Entity>): MutableList<Entity> {
        // The index counts every entry in the list, Media or not. For example, index 4 gives 4 % 3
        // = 1 and TYPE_ALL, and index 5 gives 2 and TYPE_LEFT.
        data.forEachIndexed { index, entity ->
            (entity as? Media)?.let { media ->
                val sequentialIndex = index % 3
                media.cornerType = when (sequentialIndex) {
                    0 -> RoundCornerType.TYPE_RIGHT
                    2 -> RoundCornerType.TYPE_LEFT
                    else -> RoundCornerType.TYPE_ALL
                }
            }
        }
        // The same list is changed in place and then returned.
        return data
    }

    override fun detachView() {
        // The field is cleared after disposal, so a later attach starts from a clean state.
        with(loadDisposable) {
            this?.dispose()
            loadDisposable = null
        }
        super.detachView()
    }

    companion object {
        private val storagePermissions = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }
}
