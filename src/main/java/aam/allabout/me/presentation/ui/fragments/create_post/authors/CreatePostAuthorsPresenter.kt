/*
 * Builds the entry list for the create-post author picker: the signed-in user comes first, then,
 * when the user has magazines, a label followed by one entry per magazine. attachView merges a
 * cached stream with a fetched stream for the magazines, and does the same for the user. It hands
 * both to combineLatestWithIndex2, with combineData as the combiner. loadData only starts the page
 * sync use case; the list shown is built solely by combineData from the streams set up in
 * attachView. updateLoadingItem limits when the base class may adjust the loading item.
 */
package aam.allabout.me.presentation.ui.fragments.create_post.authors

import aam.allabout.me.presentation.mvp.base.MvpListPresenter
import aam.allabout.me.presentation.ui.fragments.create_post.authors.AuthorsContract.AuthorsPresenter
import aam.allabout.me.presentation.ui.fragments.create_post.authors.AuthorsContract.AuthorsView
import aam.allabout.me.presentation.ui.fragments.create_post.authors.adapter.author.CreatePostAuthor
import all.me.app.domain.query.QueryRequestParams
import all.me.app.domain.usecase.magazine.MagazineListUseCase
import all.me.app.domain.usecase.magazine.SyncUserMagazinesPageUseCase
import all.me.app.domain.usecase.magazine.UserMagazinesUseCase
import all.me.app.domain.usecase.user.UserDetailsUseCase
import all.me.app.model.magazine.Magazine
import all.me.app.model.stats.User
import all.me.app.model.utils.isClosed
import all.me.app.utils.PrefUtils
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.holders.label.LabelItem
import all.me.core.utils.combineLatestWithIndex2

class CreatePostAuthorsPresenter(
    private val loadUserUseCase: UserDetailsUseCase,
    private val loadUserAdminMagazinesUseCase: UserMagazinesUseCase,
    private val syncUserAdminMagazinesUseCase: SyncUserMagazinesPageUseCase
) : MvpListPresenter<AuthorsView>(), AuthorsPresenter {

    /**
     * Read once when the presenter is built; every query and stream below uses this same id.
     */
    private val userId = PrefUtils.getProfileIdOrEmpty()

    override val logTag: String = TAG

    override fun attachView(view: AuthorsView) {
        super.attachView(view)
        val magazineParams = MagazineListUseCase.MagazineListParams(userId, "")
        val queryParams = QueryRequestParams.QueryRequestParamsBuilder(userId)
            .setSkip(0)
            .setLimit(if (getHasMore()) -1 else getPageSize())
            .build()
        val magazines = loadUserAdminMagazinesUseCase.observe(magazineParams)
            .mergeWith(loadUserAdminMagazinesUseCase.execute(queryParams))
        val userObservable = loadUserUseCase.execute(userId)
            .mergeWith(loadUserUseCase.observe(userId))
        subscribeLoadWithPosition(combineLatestWithIndex2(magazines, userObservable, this::combineData))
    }

    override fun loadData(skip: Int, withLoading: Boolean, limit: Int, withSync: Boolean) {
        val queryParams = QueryRequestParams.QueryRequestParamsBuilder(userId)
            .setSkip(skip)
            .setLimit(limit)
            .build()
        subscribeSync(syncUserAdminMagazinesUseCase.execute(queryParams))
    }

    /**
     * Example: two magazines give four entries (the user, the label and two magazine authors),
     * while no magazines give only the user entry and no label. The user entry is always marked
     * private, and null avatars become empty strings.
     */
    private fun combineData(magazines: List<Magazine>, user: User): List<Entity> {
        val result = ArrayList<Entity>()
        result.add(CreatePostAuthor(
            id = user.id,
            atSignName = user.mention,
            type = "users",
            isPrivate = true,
            isClosed = user.isClosed(),
            avatarUrl = user.avatarLargeUrl ?: "",
            title = user.fullName
        ))
        if (magazines.isNotEmpty()) {
            result.add(LabelItem(""))
            result.addAll(magazines.map { magazine ->
                CreatePostAuthor(
                    id = magazine.id,
                    atSignName = magazine.handle,
                    type = "magazines",
                    isPrivate = magazine.isPrivate,
                    isClosed = magazine.isClosed(),
                    avatarUrl = magazine.avatar?.large ?: "",
                    title = magazine.title
                )
            })
        }
        return result
    }

    override fun updateLoadingItem(originalData: List<Entity>, transformedData: MutableList<Entity>) {
        // Base handling runs only while more pages remain or no magazine entry is present. For
        // example, with getHasMore() false and two magazines shown it is skipped, but with only
        // the user entry it still runs.
        if (getHasMore() || transformedData.none { (it as? CreatePostAuthor)?.type == "magazines" }) {
            super.updateLoadingItem(originalData, transformedData)
        }
    }

    companion object {

        private const val TAG = "CreatePostAuthorsPresenter"
    }
}
