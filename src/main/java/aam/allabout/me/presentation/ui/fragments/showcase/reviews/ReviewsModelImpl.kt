/*
 * Implements the reviews model by forwarding each call to a use case. The observe-backed methods
 * (loadUser, loadShowcase, loadSellerReviews) return ongoing streams, while the execute-based ones
 * fetch once or sync. The two private builders turn plain arguments into the use-case parameter
 * objects.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.reviews

import all.me.app.domain.usecase.showcase.FetchShowcaseUseCase
import all.me.app.domain.usecase.showcase.SellerReviewUseCase
import all.me.app.domain.usecase.showcase.ShowcaseDetailUseCase
import all.me.app.domain.usecase.showcase.SyncSellerRevisionUseCase
import all.me.app.domain.usecase.user.SyncUserUseCase
import all.me.app.domain.usecase.user.UserDetailsUseCase
import all.me.app.model.product.ProductReview
import all.me.app.model.product.Showcase
import all.me.app.model.stats.User
import all.me.core.ad.Meta
import io.reactivex.Observable

class ReviewsModelImpl(
    private val loadUserUseCase: UserDetailsUseCase,
    private val syncUserUseCase: SyncUserUseCase,
    private val loadShowcaseUseCase: ShowcaseDetailUseCase,
    private val syncShowcaseUseCase: FetchShowcaseUseCase,
    private val loadSellerReviewsUseCase: SellerReviewUseCase,
    private val syncSellerReviewsUseCase: SyncSellerRevisionUseCase
) : ReviewsContract.Model {
    /**
     * The parameters are named userId here, but they receive the seller id that the presenter
     * passes.
     */
    override fun loadUser(userId: String): Observable<User> {
        return loadUserUseCase.observe(userId)
    }

    override fun loadUserProfile(userId: String): Observable<User> {
        return loadUserUseCase.execute(userId)
    }

    override fun loadShowcase(userId: String): Observable<Showcase> {
        return loadShowcaseUseCase.observe(userId)
    }

    override fun loadShowcaseProfile(userId: String): Observable<Showcase> {
        return loadShowcaseUseCase.execute(userId)
    }

    override fun loadSellerReviews(userId: String): Observable<List<ProductReview>> {
        return loadSellerReviewsUseCase.observe(userId)
    }

    /**
     * This always asks for the first page: page is fixed at 0 and only the size varies, so perPage
     * 20 gives page 0, size 20.
     */
    override fun loadSellerReviewsPage(userId: String, perPage: Int): Observable<List<ProductReview>> {
        return loadSellerReviewsUseCase.execute(buildLoadReviewsParams(userId, perPage))
    }

    /**
     * The offset becomes the revision and the local flag becomes forceSync. For example, skip 20,
     * perPage 10, local true yields revision 20, limit 10, forceSync true.
     */
    override fun syncSellerReviews(userId: String, skip: Int, perPage: Int, local: Boolean): Observable<Meta> {
        return syncSellerReviewsUseCase.execute(buildSyncReviewsParams(userId, skip, perPage, local))
    }

    /**
     * The user id is wrapped in the use case's own params type, and syncShowcase does the same
     * with FetchShowcaseParams.
     */
    override fun syncUser(userId: String): Observable<Boolean> {
        return syncUserUseCase.execute(SyncUserUseCase.SyncUserParams(userId))
    }

    override fun syncShowcase(userId: String): Observable<Boolean> {
        return syncShowcaseUseCase.execute(FetchShowcaseUseCase.FetchShowcaseParams(userId))
    }

    private fun buildLoadReviewsParams(userId: String, perPage: Int) =
        SellerReviewUseCase.SellerReviewParams(
            sellerId = userId,
            page = 0,
            size = perPage
        )

    private fun buildSyncReviewsParams(userId: String, skip: Int, perPage: Int, local: Boolean) =
        SyncSellerRevisionUseCase.SyncSellerRevisionParams(
            sellerId = userId,
            revision = skip,
            limit= perPage,
            forceSync = local
        )
}
