/*
 * Declares the three roles of the seller reviews screen: a view that is a plain list view, a
 * presenter that the fragment primes with the seller id and parent screen name, and a model made
 * of Rx streams. Some model methods load users, showcases and reviews, while others sync them and
 * report Meta or a Boolean.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.reviews

import all.me.app.model.product.ProductReview
import all.me.app.model.product.Showcase
import all.me.app.model.stats.User
import all.me.core.ad.Meta
import all.me.core.ui.base.list.ListPresenter
import all.me.core.ui.base.list.ListView
import io.reactivex.Observable

interface ReviewsContract {
    interface View : ListView

    interface Presenter : ListPresenter<View> {
        var sellerId: String
        var parentScreenName: String?
    }

    interface Model {
        fun loadUser(sellerId: String): Observable<User>
        fun loadSellerReviewsPage(sellerId: String, perPage: Int): Observable<List<ProductReview>>
        fun syncSellerReviews(sellerId: String, skip: Int, perPage: Int, local: Boolean): Observable<Meta>

        fun loadUserProfile(sellerId: String): Observable<User>

        fun loadShowcase(sellerId: String): Observable<Showcase>
        fun loadShowcaseProfile(sellerId: String): Observable<Showcase>

        fun loadSellerReviews(sellerId: String): Observable<List<ProductReview>>

        fun syncUser(userId: String): Observable<Boolean>
        fun syncShowcase(userId: String): Observable<Boolean>
    }
}
