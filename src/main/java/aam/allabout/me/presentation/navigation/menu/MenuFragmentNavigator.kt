/*
 * Turns a string screen tag plus an untyped parameter into the matching fragment or dialog
 * fragment, as the menu flavour of FragmentNavigator. The caller picks the tag, and createFragment
 * or createDialog casts the parameter to whatever type that screen's factory takes. An unknown tag
 * is logged, and no fragment is built for it. Some screens also get a target fragment and a
 * request code, so they can send a result back to the screen that opened them.
 * setupFragmentTransactionAnimation adds a fade-in to screens opened by Forward or Replace
 * commands.
 */
package aam.allabout.me.presentation.navigation.menu

import aam.allabout.me.presentation.ui.fragments.activities.ActivitiesFragment
import aam.allabout.me.presentation.ui.fragments.advertising.campaigns.CampaignsFragment
import aam.allabout.me.presentation.ui.fragments.advertising.stats.StatsFragment
import aam.allabout.me.presentation.ui.fragments.auth.countries.CountriesFragment
import aam.allabout.me.presentation.ui.fragments.code_verification.CodeVerificationParams as VerifyCodeParams
import app.allabout.me.presentation.ui.fragments.create_ad.config.NewAdCampaignConfigFragment
import aam.allabout.me.presentation.ui.fragments.create_ad.preview.PreviewFragment
import aam.allabout.me.presentation.ui.fragments.create_ad.review.NewAdReviewFragment
import aam.allabout.me.presentation.ui.fragments.create_ad.start.NewAdCampaignFragment
import aam.allabout.me.presentation.ui.fragments.create_ad.transaction.AdTransactionFragment
import app.allabout.me.presentation.ui.fragments.create_post.CreatePostFragment
import app.allabout.me.presentation.ui.fragments.create_post.CreatePostOpenParams
import aam.allabout.me.presentation.ui.fragments.gallery.GalleryFragment
import aam.allabout.me.presentation.ui.fragments.gallery.model.GalleryParams
import aam.allabout.me.presentation.ui.fragments.hints.HintsFragment
import aam.allabout.me.presentation.ui.fragments.hot.HotFragment
import aam.allabout.me.presentation.ui.fragments.magazines.own.MyMagazinesFragment
import aam.allabout.me.presentation.ui.fragments.magazines.user.UserMagazinesFragment
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.MagazineTabsFragment
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.OpenMagazineParams
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.editor.MagazineEditFragment
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.editor.category_picker.CategoryPickerFragment
import allabout.me.presentation.ui.fragments.messages.chat.ChatMessagesFragment
import app.allabout.me.presentation.ui.fragments.messages.create_chat.CreateGroupChatFragment
import app.allabout.me.presentation.ui.fragments.messages.create_chat.CreateGroupChatOpenParams
import aam.allabout.me.presentation.ui.fragments.messages.chat_info.ChatInfoFragment
import aam.allabout.me.presentation.ui.fragments.messages.chat_info.ChatInfoOpenParams
import aam.allabout.me.presentation.ui.fragments.messages.share.ShareMessagesFragment
import aam.allabout.me.presentation.ui.fragments.messages.share.ShareMessagesOpenParams
import aam.allabout.me.presentation.ui.fragments.messages.utils.ChatMessageFormatter
import aam.allabout.me.presentation.ui.fragments.nearby_events.NearbyEventsFragment
import aam.allabout.me.presentation.ui.fragments.news.NewsFragment
import aam.allabout.me.presentation.ui.fragments.notifications.NotificationsFragment
import aam.allabout.me.presentation.ui.fragments.posts.container.SharePostContainerFragment
import aam.allabout.me.presentation.ui.fragments.posts.container.ref.PostRef
import aam.allabout.me.presentation.ui.fragments.posts.viewer.OpenPostViewerParams
import aam.allabout.me.presentation.ui.fragments.posts.viewer.PostViewerFragment
import aam.allabout.me.presentation.ui.fragments.posts.viewer.connects.PostConnectsFragment
import aam.allabout.me.presentation.ui.fragments.posts.viewer.likes.PostLikesFragment
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.PersonalAccountFragment
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.RecipientInfo
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.PersonalAccountContainerFragment
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.action.FeatureAction as PAFeatureContainerParams
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.transaction.TransactionFragment
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.transaction.TransactionInfo
import app.allabout.me.presentation.ui.fragments.profile.ProfileTabsFragment
import app.allabout.me.presentation.ui.fragments.profile.OpenProfileParams
import aam.allabout.me.presentation.ui.fragments.profile.editor.EditProfileFragment
import aam.allabout.me.presentation.ui.fragments.search.SearchFragment
import aam.allabout.me.presentation.ui.fragments.settings.phone.verify.PhoneVerifyFragment
import aam.allabout.me.presentation.ui.fragments.settings.phone.verify.PhoneInputFragment
import aam.allabout.me.presentation.ui.fragments.settings.phone.PhoneVerificationData as PhoneVerifyCodeParams
import aam.allabout.me.presentation.ui.fragments.settings.phone.change.PhoneCodeFragment
import aam.allabout.me.presentation.ui.fragments.settings.phone.change.PhoneInputFragment as PhoneChangeInputFragment
import aam.allabout.me.presentation.ui.fragments.settings.email.add.EmailVerifyFragment
import aam.allabout.me.presentation.ui.fragments.settings.email.add.EmailInputFragment
import aam.allabout.me.presentation.ui.fragments.settings.email.change.EmailChangeInputFragment
import aam.allabout.me.presentation.ui.fragments.settings.email.change.EmailCodeVerificationFragment
import app.allabout.me.presentation.ui.fragments.settings.email.update_unverified.UpdateEmailFragment
import app.allabout.me.presentation.ui.fragments.settings.email.update_unverified.UpdateEmailParams as SettingsUnverifiedEmailUpdateParams
import aam.allabout.me.presentation.ui.fragments.settings.general.SettingsGeneralFragment
import aam.allabout.me.presentation.ui.fragments.settings.general.language.SelectLanguageFragment
import app.allabout.me.presentation.ui.fragments.settings.SettingsFragment
import app.allabout.me.presentation.ui.fragments.settings.user_actions.UserActionsFragment
import aam.allabout.me.presentation.ui.fragments.settings.business_profile.BusinessProfileFragment
import aam.allabout.me.presentation.ui.fragments.settings.notifications.NotificationsSettingsFragment
import aam.allabout.me.presentation.ui.fragments.settings.notifications.details.SettingsPushNotificationDetailsFragment
import all.me.app.model.settings.NotificationSettings as SettingsPushNotification
import aam.allabout.me.presentation.ui.fragments.showcase.categories.CategoriesFragment
import allabout.me.presentation.ui.fragments.showcase.viewer.ProductViewerFragment
import allabout.me.presentation.ui.fragments.showcase.viewer.OpenProductViewerParams
import aam.allabout.me.presentation.ui.fragments.showcase.viewer.likes.ProductLikesFragment
import aam.allabout.me.presentation.ui.fragments.showcase.home.OpenShowcaseFragment
import aam.allabout.me.presentation.ui.fragments.showcase.home.OpenShowcaseParams
import aam.allabout.me.presentation.ui.fragments.showcase.my_products.MyProductsTabsFragment
import aam.allabout.me.presentation.ui.fragments.showcase.my_products.MyProductsParams
import aam.allabout.me.presentation.ui.fragments.showcase.payment.PaymentFragment
import aam.allabout.me.presentation.ui.fragments.showcase.product_creation.ProductCreationFragment
import allabout.me.presentation.ui.fragments.showcase.product_review_creation.ProductReviewFragment
import aam.allabout.me.presentation.ui.fragments.showcase.products.ProductsFragment
import aam.allabout.me.presentation.ui.fragments.showcase.products.OpenProductsParams
import aam.allabout.me.presentation.ui.fragments.showcase.reviews.ReviewsFragment
import aam.allabout.me.presentation.ui.fragments.showcase.reviews.OpenReviewsParams
import aam.allabout.me.presentation.ui.fragments.terms.TermsFragment
import aam.allabout.me.presentation.ui.fragments.users.contacts.ContactsFragment
import aam.allabout.me.presentation.ui.fragments.users.members.MembersFragment
import aam.allabout.me.presentation.ui.fragments.users.chat.SelectChatUsersFragment
import aam.allabout.me.presentation.ui.fragments.users.chat.SelectChatUsersOpenParams
import aam.allabout.me.presentation.ui.fragments.users.newmessage.NewMessageFragment
import aam.allabout.me.presentation.ui.fragments.users.recipients.RecipientsFragment
import aam.allabout.me.presentation.ui.fragments.users.subscribers.SubscribersFragment
import aam.allabout.me.presentation.ui.fragments.users.subscriptions.SubscriptionsFragment
import allabout.me.presentation.ui.fragments.users.recommendations.RecommendationsFragment
import aam.allabout.me.presentation.ui.widgets.my_location.nearby_places_mvp.LocationsDialogFragment

import all.me.app.model.geo.GeoPlace
import all.me.app.model.product.ProductPlacementParams
import all.me.app.model.product.ShowcaseCategory
import all.me.app.net.model.ads.NewAcRequest
import all.me.core.ad.Country as PhoneCountry
import all.me.core.navigation.navigator.FragmentNavigator

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.transition.Fade

import com.orhanobut.logger.Logger

import ru.terrakok.cicerone.commands.Command
import ru.terrakok.cicerone.commands.Forward
import ru.terrakok.cicerone.commands.Replace

/**
 * The fragment manager and container id go straight to FragmentNavigator, and this class adds only
 * the tag-to-screen mapping and the transition setup. A new screen needs a new branch in
 * createFragment, or in createDialog if it is a dialog, with a cast that matches what its caller
 * passes.
 */
class MenuFragmentNavigator(
        mFragmentManager: FragmentManager,
        containerId: Int
) : FragmentNavigator(mFragmentManager, containerId) {

    companion object {
    }

    /**
     * Holds the same FragmentManager instance that was handed to the superclass constructor.
     */
    private val fragmentManager = mFragmentManager
    /**
     * Fixed identifier for this navigator, the same text that prefixes its log messages.
     */
    override val name: String = "MenuFragmentNavigator"

    /**
     * Builds dialog screens by tag. Only two tags are known here, and any other tag returns null
     * after an error log.
     */
    override fun createDialog(tag: String, param: Any?): DialogFragment? {
        Logger.d("MenuFragmentNavigator.createDialogFragment tag=$tag, param=$param")
        // Stays null unless a branch below assigns it, which is how an unmatched tag ends up as a
        // null return.
        var result: DialogFragment? = null
        when (tag) {
            "GalleryFragment" -> {
                // A hard cast: a param that is not GalleryParams, including null, throws
                // ClassCastException or NullPointerException here and does not return null.
                result = GalleryFragment.newInstance(param as GalleryParams)
            }
            "LocationsDialogFragment" -> {
                // A safe cast: a param that is not a Boolean reaches newInstance as null instead
                // of throwing.
                result = LocationsDialogFragment.newInstance(param as? Boolean)
            }
            else -> {
                // Only logs. No exception is thrown, so the caller gets null back and must handle
                // it.
                Logger.e("MenuFragmentNavigator.createDialogFragment cant find tag=$tag")
            }
        }
        // Either one of the two dialogs above or null.
        return result
    }

    override fun setupFragmentTransactionAnimation(command: Command, visibleFragment: Fragment?, nextFragment: Fragment?, ft: FragmentTransaction) {
        // Only Forward and Replace commands get the fade. For every other command, nextFragment's
        // enterTransition is left unchanged.
        if (command is Forward || command is Replace) {
            //do fade animation when new screen launching
            val transform = Fade(Fade.IN)
            // Applies only to the incoming fragment. If nextFragment is null the safe call skips
            // it, and the fragment being left gets no transition from this method.
            nextFragment?.enterTransition = transform
        }
    }

    /**
     * Maps a screen tag to a new fragment. Most branches assign to `fragment` and fall through to
     * the final return, while branches that need a target fragment build it and return it at once.
     * Casts marked `as` throw when param has the wrong type, and `as?` casts pass null on instead.
     * For example, "tag_screen_news" ignores param completely, while "tag_screen_subscribers"
     * needs a String and throws on anything else.
     */
    override fun createFragment(screenTag: String, param: Any?): Fragment? {
        Logger.d("MenuFragmentNavigator.createFragment screenTag=$screenTag, param=$param")
        // Result slot. Null is what comes back for an unknown tag, or when the chat-messages param
        // is not the expected pair.
        var fragment: Fragment? = null
        when (screenTag) {
            "tag_screen_messages" -> {
                // Safe cast, so a missing or wrongly typed param leaves `fragment` null instead of
                // crashing.
                val pair = param as? ChatMessageFormatter.StringPair
                if (pair != null) {
                    // The pair's first and second strings are passed in that order, as two
                    // separate arguments.
                    fragment = ChatMessagesFragment.newInstance(pair.first, pair.second)
                }
            }
            "tag_screen_magazine" -> fragment = MagazineTabsFragment.newInstance(param as OpenMagazineParams)
            "tag_screen_edit_magazine" -> fragment = MagazineEditFragment.newInstance(param as? Pair<String, String>)
            "tag_screen_showcase" -> fragment = OpenShowcaseFragment.newInstance(param as OpenShowcaseParams)
            "tag_screen_products" -> fragment = ProductsFragment.newInstance(param as OpenProductsParams)
            "tag_screen_showcase_category" -> {
                // Expects Triple(hostFragment, ProductPlacementParams, Boolean). The first element
                // is left untyped and is cast only when it is used.
                val triple = param as Triple<*, *, *>
                // This local holds the triple's first element and shadows the outer `fragment`
                // result slot inside this branch.
                val fragment = triple.first
                val params = triple.second as ProductPlacementParams
                // A hard cast, so the third element must be a non-null Boolean.
                val fromRootShowcase = triple.third as Boolean
                val categoriesFragment = CategoriesFragment.newInstance(params, fromRootShowcase)
                if (fromRootShowcase) {
                    // The target is set only for the root-showcase flow. For example, Triple(host,
                    // params, true) targets host with request code 777, while Triple(host, params,
                    // false) sets no target. If the first element is not a Fragment, the safe cast
                    // turns it into null.
                    categoriesFragment.setTargetFragment(fragment as? Fragment, 777)
                }
                // Returns at once, so this fragment does not go through the shared final return.
                return categoriesFragment
            }
            "tag_screen_create_product" -> {
                // Expects Pair(ShowcaseCategory, ProductPlacementParams). Both casts happen only
                // in the factory call below, so a wrong type throws there.
                val data = param as Pair<*, *>
                val category = data.first
                val params = data.second
                // Creates the screen through the FACTORY object in ProductCreationFragment, not
                // through a newInstance function.
                fragment = ProductCreationFragment.FACTORY.newInstance(category as ShowcaseCategory, params as ProductPlacementParams)
            }
            "tag_screen_product_payment" -> fragment = PaymentFragment.newInstance(param as String)
            "tag_screen_create_product_review" -> {
                // Expects Pair(String, String). The first is passed as the id and the second as
                // the url, so swapping them puts the wrong values into the review screen without
                // any error.
                val data = param as Pair<*, *>
                val id = data.first
                val url = data.second
                fragment = ProductReviewFragment.newInstance(id as String, url as String)
            }
            "tag_screen_my_products" -> fragment = MyProductsTabsFragment.newInstance(param as MyProductsParams)
            "tag_screen_product_viewer" -> fragment = ProductViewerFragment.newInstance(param as OpenProductViewerParams)
            "tag_screen_product_likes" -> fragment = ProductLikesFragment.newInstance(param as String)
            "tag_screen_seller_reviews" -> fragment = ReviewsFragment.newInstance(param as OpenReviewsParams)
            "tag_screen_news" -> fragment = NewsFragment()
            "tag_screen_hot" -> fragment = HotFragment()
            "tag_screen_subscribers" -> fragment = SubscribersFragment.newInstance(param as String)
            "tag_screen_subscriptions" -> fragment = SubscriptionsFragment.newInstance(param as String)
            "tag_screen_contacts" -> fragment = ContactsFragment.newInstance(param as String)
            "tag_screen_recommendations" -> fragment = RecommendationsFragment()
            "tag_screen_members" -> fragment = MembersFragment.newInstance(param as String)
            "tag_screen_new_message" -> fragment = NewMessageFragment.create()
            "tag_screen_select_chat_users" -> fragment = SelectChatUsersFragment.newInstance(param as SelectChatUsersOpenParams)
            "tag_screen_create_conference" -> fragment = CreateGroupChatFragment.newInstance(param as CreateGroupChatOpenParams)
            "tag_screen_chat_info" -> fragment = ChatInfoFragment.newInstance(param as ChatInfoOpenParams)
            "tag_screen_share_messages_container" -> fragment = ShareMessagesFragment.newInstance(param as ShareMessagesOpenParams)
            "tag_screen_post_viewer" -> fragment = PostViewerFragment.newInstance(param as OpenPostViewerParams)
            "tag_screen_post_connects" -> fragment = PostConnectsFragment.newInstance(param as OpenPostViewerParams)
            "tag_screen_post_likes" -> fragment = PostLikesFragment.newInstance(param as OpenPostViewerParams)
            "tag_screen_share_post_container" -> fragment = SharePostContainerFragment.newInstance(param as PostRef)
            "tag_screen_create_post" -> fragment = CreatePostFragment.newInstance(param as CreatePostOpenParams)
            "tag_screen_hints" -> fragment = HintsFragment.newInstance()
            "tag_fragment_terms" -> fragment = TermsFragment.newInstance(param as Int)
            "tag_screen_notification_subscribers" -> fragment = NotificationsFragment.newInstance("fixed")
            "tag_screen_profile" -> fragment = createProfileFragment(param)
            "tag_screen_ad_statuses" -> fragment = CampaignsFragment()
            "tag_screen_new_ad" -> fragment = NewAdCampaignFragment.Factory.newInstance(param as NewAcRequest)
            "tag_screen_search" -> fragment = SearchFragment()
            "tag_screen_notifications" -> fragment = ActivitiesFragment()
            "tag_screen_settings" -> fragment = SettingsFragment()
            "tag_screen_edit_profile" -> fragment = EditProfileFragment()
            "tag_screen_new_ad_config" -> fragment = NewAdCampaignConfigFragment.newInstance(param as NewAcRequest)
            "tag_screen_new_ad_review" -> fragment = NewAdReviewFragment.newInstance(param as NewAcRequest)
            "tag_screen_user_admin_magazines" -> fragment = MyMagazinesFragment.newInstance(param as String)
            "tag_screen_user_magazines" -> fragment = UserMagazinesFragment.newInstance(param as String)
            "tag_screen_new_ad_payment" -> fragment = AdTransactionFragment.newInstance(param as NewAcRequest)
            "tag_screen_advertising_stats" -> fragment = StatsFragment.newInstance(param as String)
            "tag_screen_new_ad_preview" -> fragment = PreviewFragment.newInstance(param as NewAcRequest)
            "tag_screen_settings_user_actions" -> fragment = UserActionsFragment()
            "tag_screen_settings_business_profile" -> fragment = BusinessProfileFragment()
            "tag_screen_settings_general" -> fragment = SettingsGeneralFragment.newInstance(param as Boolean)
            "tag_screen_settings_language" -> fragment = SelectLanguageFragment()
            "tag_screen_wallet_transaction" -> fragment = TransactionFragment.create(param as TransactionInfo)
            "tag_screen_settings_mail_add" -> fragment = EmailInputFragment()
            "tag_screen_settings_mail_add_verify" -> fragment = EmailVerifyFragment.newInstance(param as VerifyCodeParams)
            "tag_screen_settings_phone_add" -> fragment = PhoneInputFragment()
            "tag_screen_settings_phone_add_verify" -> fragment = PhoneVerifyFragment.newInstance(param as PhoneVerifyCodeParams)
            "tag_screen_phone_countries" -> {
                // The cast checks only that param is a Pair, because of erasure. A wrong element
                // type shows up later, as a ClassCastException when first or second is used.
                val data = param as Pair<Fragment, PhoneCountry>
                val targetFragment = data.first
                val country = data.second
                val countriesFragment = CountriesFragment.newInstance(country)
                // The caller's fragment becomes the target with request code 1000, so the country
                // list can send its choice back to that fragment.
                countriesFragment.setTargetFragment(targetFragment, 1000)
                // Returns at once with a non-null fragment, skipping the shared result slot.
                return countriesFragment
            }
            "tag_screen_push_notifications" -> fragment = NotificationsSettingsFragment()
            "tag_screen_push_notifications_details" -> fragment = SettingsPushNotificationDetailsFragment.newInstance(param as SettingsPushNotification)
            "tag_screen_settings_mail_change" -> fragment = EmailChangeInputFragment()
            "tag_screen_settings_mail_change_verify" -> fragment = EmailCodeVerificationFragment.newInstance(param as VerifyCodeParams)
            "tag_screen_settings_phone_change" -> fragment = PhoneChangeInputFragment()
            "tag_screen_settings_phone_change_verify" -> fragment = PhoneCodeFragment.newInstance(param as PhoneVerifyCodeParams)
            "tag_screen_personal_account" -> fragment = PersonalAccountFragment.factory.createInstance(param as? RecipientInfo)
            "tag_screen_recipients" -> {
                // Takes no arguments. Its only input is the target fragment set below.
                val recipientsFragment = RecipientsFragment()
                // param must itself be the fragment that wants the recipients result, and a
                // non-Fragment param throws here.
                recipientsFragment.setTargetFragment(param as Fragment, 666)
                return recipientsFragment
            }
            "tag_screen_pa_feature_container" -> {
                // Expects Pair(rootFragment, FeatureAction). The feature is cast first, so the
                // container is built before the first element is checked.
                val data = param as Pair<*, *>
                val rootFragment = data.first
                val feature = data.second as PAFeatureContainerParams
                val personalAccountContainerFragment = PersonalAccountContainerFragment.newInstance(feature)
                // The first element of the pair becomes the target with request code 153, and a
                // non-Fragment value throws only at this point.
                personalAccountContainerFragment.setTargetFragment(rootFragment as Fragment, 153)
                return personalAccountContainerFragment
            }
            "tag_screen_settings_unverified_mail_change" -> fragment = UpdateEmailFragment.newInstance(param as SettingsUnverifiedEmailUpdateParams)
            "tag_screen_nearby_events" -> fragment = NearbyEventsFragment.newInstance(param as GeoPlace)
            "tag_screen_magazine_categories" -> fragment = CategoryPickerFragment.newInstance(param as Fragment)
            else -> Logger.e("MenuFragmentNavigator.doReplace: fail - aborting replace")
        }
        // Reached by every branch that did not return early, and null for an unrecognised tag.
        return fragment
    }

    /**
     * Accepts two param shapes for the profile screen and always returns a non-null fragment, or
     * throws.
     */
    private fun createProfileFragment(param: Any?): Fragment {
        // A smart cast after `is` makes userId and adId readable with no explicit cast.
        return if (param is OpenProfileParams) {
            ProfileTabsFragment.newInstance(param.userId, param.adId)
        } else {
            // Any other param is taken as a bare user id. For example, passing "u1" opens
            // ProfileTabsFragment.newInstance("u1"), while an Int or null param throws here.
            ProfileTabsFragment.newInstance(param as String)
        }
    }
}
