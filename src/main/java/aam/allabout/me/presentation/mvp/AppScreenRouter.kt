/*
 * Maps each navigation request in the app to a fixed screen tag and an argument object, and passes
 * the pair to the inherited ScreenRouter calls. Most methods use openScreen, a few use
 * openScreenByTag, replaceScreen or openForResult, and openMainTab uses selectTab. The class holds
 * no state of its own. Everything past choosing the tag and the argument comes from the base
 * class.
 */
package aam.allabout.me.presentation.mvp

import aam.allabout.me.presentation.ui.fragments.gallery.model.GalleryParams
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.OpenMagazineParams
import aam.allabout.me.presentation.ui.fragments.messages.chat_info.ChatInfoOpenParams
import app.allabout.me.presentation.ui.fragments.messages.create_chat.CreateGroupChatOpenParams
import aam.allabout.me.presentation.ui.fragments.messages.utils.ChatMessageFormatter
import aam.allabout.me.presentation.ui.fragments.posts.viewer.OpenPostViewerParams
import app.allabout.me.presentation.ui.fragments.profile.OpenProfileParams
import aam.allabout.me.presentation.ui.fragments.showcase.home.OpenShowcaseParams
import aam.allabout.me.presentation.ui.fragments.showcase.my_products.MyProductsParams
import aam.allabout.me.presentation.ui.fragments.showcase.reviews.OpenReviewsParams
import allabout.me.presentation.ui.fragments.showcase.viewer.ViewerParams
import aam.allabout.me.util.AppUtils
import all.me.app.model.magazine.Magazine
import all.me.app.model.post.Post
import all.me.app.net.model.ads.NewAcRequest
import androidx.fragment.app.Fragment

class AppScreenRouter : ScreenRouter() {
    /**
     * Passes the fixed index 1, so which tab this selects depends only on that literal.
     */
    fun openMainTab() = selectTab(1)

    /**
     * The chat id is wrapped in ChatMessageFormatter.StringPair rather than passed as a bare
     * String.
     */
    fun openMessages(chatId: String) = openScreen(

            "tag_screen_messages", ChatMessageFormatter.StringPair(chatId)

    )

    fun openChatInfo(chatId: String) = openScreen(
            "tag_screen_chat_info", ChatInfoOpenParams(chatId)
    )

    fun openCreateConference(chatId: String) = openScreen(
            "tag_screen_create_conference", CreateGroupChatOpenParams(chatId)
    )

    /**
     * The second OpenProfileParams argument is always null on this path.
     */
    fun openProfile(userId: String) = openScreen(
            "tag_screen_profile", OpenProfileParams(userId, null)
    )

    /**
     * Both openMagazine overloads use the same tag. This one builds the argument from the Magazine
     * and source through AppUtils.magazineParamsFromMagazine, and the next one passes ready-made
     * params.
     */
    fun openMagazine(magazine: Magazine, source: String?) = openScreen(
            "tag_screen_magazine", AppUtils.magazineParamsFromMagazine(magazine, source)
    )

    fun openMagazine(params: OpenMagazineParams) = openScreen(
            "tag_screen_magazine", params
    )

    fun openPostViewer(post: Post) = openScreen(
            "tag_screen_post_viewer", OpenPostViewerParams.FACTORY.createParams(post)
    )

    fun openAdStatuses() = openScreen("tag_screen_ad_statuses", null)

    /**
     * Passes the literal true as the argument, where openAdStatuses and openLanguageSettings pass
     * null.
     */
    fun openGeneralSettings() = openScreen("tag_screen_settings_general", true)

    /**
     * The order inside the Pair matters: first is the magazine id, second is the author id.
     */
    fun openEditMagazine(magazineId: String, authorId: String) = openScreen(
            "tag_screen_edit_magazine", Pair(magazineId, authorId)
    )

    fun openNotificationSubscribers() = openScreenByTag("tag_screen_notification_subscribers")

    fun openLanguageSettings() = openScreen("tag_screen_settings_language", null)

    /**
     * Unlike the openScreen calls, this uses a class-name-style tag and sends the target fragment
     * and a fixed number along with the params.
     */
    fun openGallery(targetFragment: Fragment, params: GalleryParams) = openForResult(
        "GalleryFragment", targetFragment, 613, params
    )

    /**
     * tempItem defaults to null, so callers that leave it out send a null argument.
     */
    fun openLocations(targetFragment: Fragment, tempItem: Boolean? = null) = openForResult(
            "LocationsDialogFragment",
            targetFragment,
            666,
            tempItem
    )

    fun openRecommendations() = openScreenByTag("tag_screen_recommendations")

    fun openSellerReviews(params: OpenReviewsParams) = openScreen("tag_screen_seller_reviews", params)

    /**
     * This has a block body, so it returns Unit whatever replaceScreen returns, unlike the
     * expression-bodied methods around it.
     */
    fun replaceSellerReviews(params: OpenReviewsParams) {
        replaceScreen("tag_screen_seller_reviews", params)
    }

    /**
     * Product id comes first and seller id second in the Pair, and that order must be kept.
     */
    fun openCreateProductReview(
            productId: String,
            sellerId: String
    ) = openScreen("tag_screen_create_product_review", Pair(productId, sellerId))

    fun openProductViewer(params: ViewerParams) = openScreen(
            "tag_screen_product_viewer", params
    )

    fun openShowcase(params: OpenShowcaseParams) = openScreen(
            "tag_screen_showcase", params
    )

    fun openMyProducts(params: MyProductsParams) = openScreen(
            "tag_screen_my_products", params
    )

    /**
     * The caller's Fragment itself is passed as the argument.
     */
    fun openMagazineCategories(fragment: Fragment) = openScreen(
            "tag_screen_magazine_categories", fragment
    )

    /**
     * Despite the open prefix, this calls replaceScreen rather than openScreen, as
     * replaceSellerReviews does.
     */
    fun openNewAd(params: NewAcRequest) = replaceScreen(
            "tag_screen_new_ad", params
    )
}
