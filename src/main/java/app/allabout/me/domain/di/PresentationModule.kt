/*
 * Registers presenter factories on a Koin module. defineModule runs on whatever module it is
 * handed and adds one factory for each screen presenter. Each factory lambda passes two things to
 * a helper that builds the presenter: the Scope doing the lookup (this) and the ParametersHolder
 * from the injection site (it). The helper can then pull collaborators from the graph with get()
 * and read arguments the screen supplied. No lambda runs while defineModule executes, so the order
 * of lines has no effect on resolution. A dependency a helper cannot find only shows up when that
 * presenter is first injected.
 */
package app.allabout.me.domain.di

import aam.allabout.me.app.AppPresenter
import aam.allabout.me.presentation.ui.home.HomeScreenPresenter
import aam.allabout.me.presentation.ui.home.HomeContract
import aam.allabout.me.presentation.ui.home.MenuPresenter
import aam.allabout.me.presentation.ui.home.MenuContainerContract
import aam.allabout.me.presentation.ui.splash.SplashPresenter
import aam.allabout.me.presentation.ui.splash.SplashContract
import aam.allabout.me.presentation.ui.main.MainPresenterImpl
import aam.allabout.me.presentation.ui.main.MainContract
import aam.allabout.me.presentation.ui.auth.AuthPresenter
import aam.allabout.me.presentation.ui.auth.AuthContract
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.ContainerPresenter
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.ContainerContract
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.MagazinePresenter
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.MagazinePostsContract
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.editor.MagazineEditPresenter
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.editor.MagazineEditorContract
import aam.allabout.me.presentation.ui.fragments.news.NewsPresenterImpl
import aam.allabout.me.presentation.ui.fragments.news.NewsContract
import aam.allabout.me.presentation.ui.fragments.news.all.NewsPresenter
import aam.allabout.me.presentation.ui.fragments.news.all.NewsListContract
import aam.allabout.me.presentation.ui.fragments.hot.HotPresenterImpl
import aam.allabout.me.presentation.ui.fragments.hot.HotContract
import aam.allabout.me.presentation.ui.fragments.hot.feed.HotFeedPresenterImpl
import aam.allabout.me.presentation.ui.fragments.hot.feed.HotFeedContract
import aam.allabout.me.presentation.ui.fragments.hot.magazines.HotMagazinesPresenterImpl
import aam.allabout.me.presentation.ui.fragments.hot.magazines.HotMagazinesContract
import app.allabout.me.presentation.ui.fragments.create_post.CreatePostPresenter
import app.allabout.me.presentation.ui.fragments.create_post.CreatePostContract
import aam.allabout.me.presentation.ui.fragments.create_post.mini_gallery.MiniGalleryPresenter
import aam.allabout.me.presentation.ui.fragments.create_post.mini_gallery.MiniGalleryContract
import aam.allabout.me.presentation.ui.fragments.create_post.authors.CreatePostAuthorsPresenter
import aam.allabout.me.presentation.ui.fragments.create_post.authors.AuthorsContract
import aam.allabout.me.presentation.ui.fragments.create_ad.start.NewAdCampaignPresenter
import aam.allabout.me.presentation.ui.fragments.create_ad.start.CreateAdStartContract
import aam.allabout.me.presentation.ui.fragments.create_ad.review.NewAdReviewPresenter
import aam.allabout.me.presentation.ui.fragments.create_ad.review.NewAdReviewContract
import app.allabout.me.presentation.ui.fragments.create_ad.config.NewAdConfigPresenter
import app.allabout.me.presentation.ui.fragments.create_ad.config.CreateAdConfigContract
import aam.allabout.me.presentation.ui.fragments.create_ad.preview.NewAcPreviewPresenter
import aam.allabout.me.presentation.ui.fragments.create_ad.preview.NewAcPreviewContract
import aam.allabout.me.presentation.ui.fragments.create_ad.transaction.AdTransactionPresenter
import aam.allabout.me.presentation.ui.fragments.create_ad.transaction.TransactionContracts
import aam.allabout.me.presentation.ui.fragments.advertising.campaigns.CampaignsPresenter
import aam.allabout.me.presentation.ui.fragments.advertising.campaigns.CampaignsContract
import aam.allabout.me.presentation.ui.fragments.advertising.stats.AcStatsPresenter
import aam.allabout.me.presentation.ui.fragments.advertising.stats.StatsContract
import aam.allabout.me.presentation.ui.fragments.notifications.NotificationsPresenter
import aam.allabout.me.presentation.ui.fragments.notifications.NotificationsContract
import aam.allabout.me.presentation.ui.fragments.magazines.user.UserMagazinesPresenter
import aam.allabout.me.presentation.ui.fragments.magazines.user.UserMagazinesContract
import aam.allabout.me.presentation.ui.fragments.magazines.own.OwnMagazinesPresenter
import aam.allabout.me.presentation.ui.fragments.magazines.own.MyMagazinesContract
import aam.allabout.me.presentation.ui.fragments.magazines.search.SearchMagazinesPresenter
import aam.allabout.me.presentation.ui.fragments.magazines.search.SearchMagazinesContract
import aam.allabout.me.presentation.ui.fragments.users.chat.SelectChatUsersPresenter
import aam.allabout.me.presentation.ui.fragments.users.chat.SelectChatUsersContract
import aam.allabout.me.presentation.ui.fragments.users.newmessage.NewMessagePresenter
import aam.allabout.me.presentation.ui.fragments.users.newmessage.NewMessageContract
import aam.allabout.me.presentation.ui.fragments.users.contacts.ContactsPresenter
import aam.allabout.me.presentation.ui.fragments.users.contacts.ContactsContract2
import aam.allabout.me.presentation.ui.fragments.users.members.MembersPresenter
import aam.allabout.me.presentation.ui.fragments.users.members.MembersContract
import aam.allabout.me.presentation.ui.fragments.users.recipients.RecipientsPresenter
import aam.allabout.me.presentation.ui.fragments.users.recipients.RecipientsContract
import aam.allabout.me.presentation.ui.fragments.users.search.SearchUsersPresenter
import aam.allabout.me.presentation.ui.fragments.users.search.SearchUsersContract
import app.allabout.me.presentation.ui.fragments.showcase.search.SearchProductsPresenter
import app.allabout.me.presentation.ui.fragments.showcase.search.ProductsSearchContract
import aam.allabout.me.presentation.ui.fragments.users.subscribers.SubscribersPresenterImpl
import aam.allabout.me.presentation.ui.fragments.users.subscribers.SubscribersContract
import aam.allabout.me.presentation.ui.fragments.users.subscriptions.SubscriptionsPresenterImpl
import aam.allabout.me.presentation.ui.fragments.users.subscriptions.SubscriptionsContract
import aam.allabout.me.presentation.ui.fragments.nearby_events.NearbyEventsPresenterImpl
import aam.allabout.me.presentation.ui.fragments.nearby_events.NearbyEventsContract
import aam.allabout.me.presentation.ui.fragments.nearby_events.nearby_publications.NearbyPublicationsPresenter
import aam.allabout.me.presentation.ui.fragments.nearby_events.nearby_publications.NearbyPublicationsContract
import aam.allabout.me.presentation.ui.fragments.nearby_events.people.NearbyPeoplePresenter
import aam.allabout.me.presentation.ui.fragments.nearby_events.people.NearbyPeopleContract
import aam.allabout.me.presentation.ui.fragments.nearby_events.magazines.NearbyMagazinesPresenter
import aam.allabout.me.presentation.ui.fragments.nearby_events.magazines.NearbyMagazinesContract
import aam.allabout.me.presentation.ui.fragments.posts.viewer.connects.PostConnectsPresenter
import aam.allabout.me.presentation.ui.fragments.posts.viewer.connects.ConnectsContract
import aam.allabout.me.presentation.ui.fragments.posts.viewer.likes.PostLikesPresenter
import aam.allabout.me.presentation.ui.fragments.search.SearchPresenter
import aam.allabout.me.presentation.ui.fragments.search.SearchContract
import app.allabout.me.presentation.ui.fragments.profile.ProfileTabsPresenter
import app.allabout.me.presentation.ui.fragments.profile.ProfileContract
import aam.allabout.me.presentation.ui.fragments.profile.posts.ProfilePostsPresenter
import aam.allabout.me.presentation.ui.fragments.profile.posts.ProfilePostsContract
import aam.allabout.me.presentation.ui.fragments.settings.general.SettingsGeneralPresenter
import aam.allabout.me.presentation.ui.fragments.settings.general.GeneralSettingsContract
import aam.allabout.me.presentation.ui.fragments.settings.general.language.LanguagePresenter
import aam.allabout.me.presentation.ui.fragments.settings.general.language.LanguageContract
import aam.allabout.me.presentation.ui.fragments.gallery.GalleryPresenter
import aam.allabout.me.presentation.ui.fragments.gallery.GalleryContract
import aam.allabout.me.presentation.ui.fragments.activities.ActivitiesTabsPresenter
import aam.allabout.me.presentation.ui.fragments.activities.ActivitiesContract
import app.allabout.me.presentation.ui.fragments.messages.conversations.ConversationsPresenter
import app.allabout.me.presentation.ui.fragments.messages.conversations.ConversationsContract
import allabout.me.presentation.ui.fragments.messages.chat.MessagesPresenter
import allabout.me.presentation.ui.fragments.messages.chat.ChatContract
import aam.allabout.me.presentation.ui.fragments.profile.editor.ProfileEditPresenter
import aam.allabout.me.presentation.ui.fragments.profile.editor.EditProfileContract
import aam.allabout.me.presentation.ui.fragments.messages.chat_info.ChatInfoPresenter
import aam.allabout.me.presentation.ui.fragments.messages.chat_info.ChatInfoContract
import app.allabout.me.presentation.ui.fragments.messages.create_chat.CreateGroupChatPresenter
import app.allabout.me.presentation.ui.fragments.messages.create_chat.CreateChatContracts
import aam.allabout.me.presentation.ui.fragments.users.action.UserActionPresenter
import aam.allabout.me.presentation.ui.fragments.users.action.UserActionContract
import aam.allabout.me.presentation.ui.fragments.posts.action.PostActionPresenter
import aam.allabout.me.presentation.ui.fragments.posts.action.PostAction
import aam.allabout.me.presentation.ui.fragments.magazines.action.MagazineActionPresenterImpl
import aam.allabout.me.presentation.ui.fragments.magazines.action.MagazineActionContract
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.MagazineTabsPresenter
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.MagazineContract
import aam.allabout.me.presentation.ui.fragments.showcase.action.ProductActionPresenterImpl
import aam.allabout.me.presentation.ui.fragments.showcase.action.ProductActionContract
import aam.allabout.me.presentation.ui.fragments.posts.viewer.PostViewerTabsPresenter
import aam.allabout.me.presentation.ui.fragments.posts.viewer.PostViewerContract
import app.allabout.me.presentation.ui.fragments.posts.viewer.comments.PostCommentsPresenter
import app.allabout.me.presentation.ui.fragments.posts.viewer.comments.PostCommentsContract
import aam.allabout.me.presentation.ui.fragments.showcase.categories.CategoriesPresenterImpl
import aam.allabout.me.presentation.ui.fragments.showcase.categories.CategoriesContract
import aam.allabout.me.presentation.ui.fragments.showcase.product_creation.CreateProductPresenter
import aam.allabout.me.presentation.ui.fragments.showcase.product_creation.ProductCreationContract
import allabout.me.presentation.ui.fragments.showcase.product_review_creation.CreateProductReviewPresenter
import allabout.me.presentation.ui.fragments.showcase.product_review_creation.ProductReviewCreationContract
import aam.allabout.me.presentation.ui.fragments.showcase.home.ShowcaseContract
import allabout.me.presentation.ui.fragments.showcase.viewer.ProductViewerTabsPresenter
import allabout.me.presentation.ui.fragments.showcase.viewer.ViewerContract
import aam.allabout.me.presentation.ui.fragments.showcase.viewer.comments.ProductCommentsPresenter
import aam.allabout.me.presentation.ui.fragments.showcase.viewer.comments.CommentsContract
import aam.allabout.me.presentation.ui.fragments.showcase.viewer.likes.ProductLikesPresenter
import aam.allabout.me.presentation.ui.fragments.showcase.my_products.MyProductsTabsPresenter
import aam.allabout.me.presentation.ui.fragments.showcase.my_products.MyProductsContract
import aam.allabout.me.presentation.ui.fragments.showcase.products.ProductsPresenter
import aam.allabout.me.presentation.ui.fragments.showcase.products.ProductsContract
import aam.allabout.me.presentation.ui.fragments.showcase.reviews.ReviewsPresenter
import aam.allabout.me.presentation.ui.fragments.showcase.reviews.ReviewsContract
import aam.allabout.me.presentation.ui.fragments.showcase.payment.ProductPaymentPresenter
import aam.allabout.me.presentation.ui.fragments.showcase.payment.PaymentContract
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.PersonalAccountPresenter
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.PersonalAccountContract
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.ad_income_info.AdIncomeInfoPresenter
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.ad_income_info.AdIncomeInfoContract
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.attach_email.AttachEmailPresenter
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.attach_email.AttachEmailContract
import app.allabout.me.presentation.ui.fragments.profile.personal_account.withdrawal.WithdrawalPresenter
import app.allabout.me.presentation.ui.fragments.profile.personal_account.withdrawal.WithdrawalContract
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.ethereum_info.EthereumInfoContract
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.detach.DetachCodeConfirmPresenter
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.detach.DetachContract
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.transfer.TransferCodeConfirmPresenter
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.transfer.TransferCodeConfirmContract
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.email.EmailCodeConfirmPresenter
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.email.EmailContract
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.withdrawal.WithdrawalCodeConfirmPresenter
import allabout.me.presentation.ui.fragments.profile.personal_account.add_balance.AddBalancePresenterImpl
import allabout.me.presentation.ui.fragments.profile.personal_account.add_balance.AddBalanceContract
import app.allabout.me.presentation.ui.fragments.profile.personal_account.details.DetailsContract
import app.allabout.me.presentation.ui.fragments.profile.personal_account.attach_wallet.AttachWalletPresenter
import app.allabout.me.presentation.ui.fragments.profile.personal_account.attach_wallet.AttachWalletContract
import app.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.return_product.ReturnProductCodeConfirmPresenter
import app.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.return_product.ReturnProductContract
import all.me.core.ui.widgets.phoneview.PhoneCountryPresenter
import all.me.core.ui.widgets.phoneview.PhoneViewContract
import aam.allabout.me.presentation.ui.fragments.auth.countries.PhoneCountriesPresenter
import aam.allabout.me.presentation.ui.fragments.auth.countries.CountriesContract
import aam.allabout.me.presentation.ui.fragments.auth.email.EmailAuthPresenter
import aam.allabout.me.presentation.ui.fragments.auth.email.EmailAuthContract
import app.allabout.me.presentation.ui.fragments.auth.verify.password.EnterPasswordPresenter
import app.allabout.me.presentation.ui.fragments.auth.verify.password.EnterPasswordContract
import aam.allabout.me.presentation.ui.fragments.auth.verify.email.EmailVerifyPresenter
import aam.allabout.me.presentation.ui.fragments.auth.verify.email.EmailVerifyContract
import aam.allabout.me.presentation.ui.fragments.auth.phone.PhoneAuthPresenter
import aam.allabout.me.presentation.ui.fragments.auth.phone.PhoneAuthContract
import aam.allabout.me.presentation.ui.fragments.auth.verify.phone.PhoneVerifyPresenter
import aam.allabout.me.presentation.ui.fragments.auth.verify.phone.PhoneVerifyContract
import aam.allabout.me.presentation.ui.fragments.auth.signup.email.SignUpEmailPresenterImpl
import aam.allabout.me.presentation.ui.fragments.auth.signup.email.SignUpEmailContract
import allabout.me.presentation.ui.fragments.auth.signup.phone.SignUpPhonePresenterImpl
import allabout.me.presentation.ui.fragments.auth.signup.phone.SignUpPhoneContract
import aam.allabout.me.presentation.ui.fragments.auth.verify.password.info.PasswordInfoPresenterImpl
import aam.allabout.me.presentation.ui.fragments.auth.verify.password.info.PasswordInfoContract
import aam.allabout.me.presentation.ui.fragments.hints.HintsPresenter
import aam.allabout.me.presentation.ui.fragments.hints.HintsContract
import aam.allabout.me.presentation.ui.fragments.terms.TermsPresenter
import aam.allabout.me.presentation.ui.fragments.terms.TermsContract
import aam.allabout.me.presentation.ui.fragments.settings.business_profile.BusinessProfilePresenter
import aam.allabout.me.presentation.ui.fragments.settings.business_profile.BusinessProfileContract
import app.allabout.me.presentation.ui.fragments.settings.SettingsPresenter
import app.allabout.me.presentation.ui.fragments.settings.SettingsContract
import aam.allabout.me.presentation.ui.fragments.settings.phone.verify.PhoneInputPresenter
import aam.allabout.me.presentation.ui.fragments.settings.phone.verify.PhoneInputContract
import aam.allabout.me.presentation.ui.fragments.settings.phone.verify.CodeVerificationContract
import aam.allabout.me.presentation.ui.fragments.settings.phone.change.PhoneUpdatePresenterImpl
import aam.allabout.me.presentation.ui.fragments.settings.phone.change.PhoneUpdateContract
import aam.allabout.me.presentation.ui.fragments.settings.phone.change.PhoneCodePresenterImpl
import aam.allabout.me.presentation.ui.fragments.settings.phone.change.PhoneCodeContract
import aam.allabout.me.presentation.ui.fragments.settings.email.add.EmailConfirmPresenter
import aam.allabout.me.presentation.ui.fragments.settings.email.add.EmailInputContract
import aam.allabout.me.presentation.ui.fragments.settings.email.change.EmailChangePresenterImpl
import aam.allabout.me.presentation.ui.fragments.settings.email.change.EmailChangeContract
import aam.allabout.me.presentation.ui.fragments.settings.email.change.EmailCodePresenterImpl
import aam.allabout.me.presentation.ui.fragments.settings.email.change.EmailCodeContract
import app.allabout.me.presentation.ui.fragments.settings.user_actions.UserActionsPresenter
import app.allabout.me.presentation.ui.fragments.settings.user_actions.UserActionsContract
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.editor.category_picker.CategoryPickerPresenterImpl
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.editor.category_picker.CategoryPickerContract
import aam.allabout.me.presentation.ui.widgets.my_location.nearby_places_mvp.NearbyPlacesPresenter
import aam.allabout.me.presentation.ui.widgets.my_location.nearby_places_mvp.PlacesContract
import allabout.me.presentation.ui.fragments.users.recommendations.RecommendationsPresenter
import allabout.me.presentation.ui.fragments.users.recommendations.RecommendationsContract
import aam.allabout.me.presentation.ui.fragments.advertising.campaigns.status.StatusPresenter
import aam.allabout.me.presentation.ui.fragments.advertising.campaigns.status.StatusContract
import app.allabout.me.presentation.ui.fragments.settings.email.update_unverified.UpdateUnverifiedEmailPresenter
import app.allabout.me.presentation.ui.fragments.settings.email.update_unverified.UpdateEmailContract
import aam.allabout.me.presentation.ui.fragments.settings.notifications.SettingsNotificationsPresenter
import aam.allabout.me.presentation.ui.fragments.settings.notifications.SettingsNotificationsContract
import aam.allabout.me.presentation.ui.fragments.settings.notifications.details.SettingsPushNotificationDetailsPresenter
import aam.allabout.me.presentation.ui.fragments.settings.notifications.details.NotificationDetailsContract
import aam.allabout.me.presentation.ui.fragments.posts.container.SharePostPresenter
import aam.allabout.me.presentation.ui.fragments.posts.container.PostContainerContract
import aam.allabout.me.presentation.ui.fragments.messages.share.ShareMessagePresenter
import aam.allabout.me.presentation.ui.fragments.messages.share.ShareMessagesContract
import app.allabout.me.presentation.ui.fragments.share.content.SharePresenter
import app.allabout.me.presentation.ui.fragments.share.content.ShareContentContract
import aam.allabout.me.domain.di.AddBalancePresenterImplDefinition
import aam.allabout.me.domain.di.AttachWalletPresenterDefinition
import aam.allabout.me.domain.di.EmailAuthPresenterDefinition
import aam.allabout.me.domain.di.EmailCodeConfirmPresenterDefinition
import aam.allabout.me.domain.di.EmailVerifyPresenterDefinition
import aam.allabout.me.domain.di.EnterPasswordPresenterDefinition
import aam.allabout.me.domain.di.MagazineEditPresenterDefinition
import aam.allabout.me.domain.di.NewsPresenterImplDefinition
import aam.allabout.me.domain.di.PhoneAuthPresenterDefinition
import aam.allabout.me.domain.di.PhoneCountriesPresenterDefinition
import aam.allabout.me.domain.di.PhoneCountryPresenterDefinition
import aam.allabout.me.domain.di.PhoneVerifyPresenterAltDefinition
import aam.allabout.me.domain.di.PhoneVerifyPresenterDefinition
import aam.allabout.me.domain.di.ProductCodePresenterDefinition
import aam.allabout.me.domain.di.ReturnProductCodeConfirmPresenterDefinition
import aam.allabout.me.domain.di.SignUpEmailPresenterDefinition
import aam.allabout.me.domain.di.SignUpPhonePresenterDefinition
import aam.allabout.me.domain.di.TransactionDetailsPresenterDefinition
import aam.allabout.me.domain.di.TransactionPresenterDefinition
import aam.allabout.me.domain.di.TransferCodeConfirmPresenterDefinition
import aam.allabout.me.domain.di.WithdrawalPresenterDefinition
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * defineModule adds the definitions to the module it is given (presenterModule). Give it one
 * module only, since a second copy registers every contract type again.
 */
object PresentationModule {

    // Every presenter is a factory, registered under its contract's presenter type
    fun defineModule(module: Module) = module.run {

        // This is the one registration with no type argument, so Koin infers the key from the
        // static return type of AppDefinition.create. If that return type changes, the key changes
        // with it, and an injection site still asking for the old type will find no definition.
        factory { AppDefinition.create(this, it) }
        // A call such as get<HomeContract.HomePresenter>() matches this line. A request for the
        // implementing class does not, because factory<T> records only the single type given.
        factory<HomeContract.HomePresenter> { HomePresenterFactory.create(this, it) }
        // this is the Scope performing the lookup and it holds the arguments from the caller's
        // parametersOf. SplashPresenterDefinition receives both, so new constructor needs are met
        // inside that helper and this line stays as it is.
        factory<SplashContract.Presenter> { SplashPresenterDefinition(this, it) }
        // Koin runs a factory definition again on every resolution and keeps no instance. Two
        // injections of MainContract.MainPresenter therefore yield two unrelated objects that
        // share no state.
        factory<MainContract.MainPresenter> { MainPresenterDefinition(this, it) }
        // MenuPresenterFactory is called with the same pair of arguments as its neighbours. Any
        // extra dependency the menu presenter needs is fetched inside that helper from the scope
        // it is given.
        factory<MenuContainerContract.Presenter> { MenuPresenterFactory(this, it) }
        // This key comes from the personal_account.container package. The other personal_account
        // presenters lower down are keyed and built separately, so this container gets nothing
        // from them through this module.
        factory<ContainerContract.ContainerPresenter> { PersonalAccountContainerProvider.create(this, it) }
        // The magazine posts presenter and the editor presenter on the next line use different
        // helpers and keys. Opening the editor does not reuse the posts presenter, or the other
        // way round.
        factory<MagazinePostsContract.MagazinePostsPresenter> { MagazinePresenterFactory.create(this, it) }
        factory<MagazineEditorContract.MagazineEditorPresenter> { MagazineEditPresenterDefinition(this, it) }
        // NewsContract.NewsPresenter and NewsListContract.NewsListPresenter are two keys. The
        // outer news screen and the all list each resolve their own object, even when both are
        // injected during the same screen setup.
        factory<NewsContract.NewsPresenter> { NewsPresenterImplDefinition(this, it) }
        factory<NewsListContract.NewsListPresenter> { NewsAllFragmentDefinition.create(this, it) }
        // HotContract, HotFeedContract and HotMagazinesContract are resolved independently. The
        // hot screen and its two child screens never receive a shared presenter from here. Any
        // data they need in common must come through parameters or through a dependency their
        // helpers take from the scope.
        factory<HotContract.HotPresenter> { HotFragmentDefinition.create(this, it) }
        factory<HotFeedContract.HotFeedPresenter> { HotFeedDefinition(this, it) }
        factory<HotMagazinesContract.HotMagazinesPresenter> { HotItemDefinition(this, it) }
        // Unlike the lines around it, the key here is the class CreatePostPresenter and not a
        // nested contract interface. Injection sites must request exactly CreatePostPresenter,
        // because a request for an interface it implements has no matching definition.
        factory<CreatePostPresenter> { CreatePostDefinition(this, it) }
        // The mini gallery and the authors picker sit under create_post but have their own keys.
        // Each gets a new presenter and shares nothing with the CreatePostPresenter built on the
        // line above.
        factory<MiniGalleryContract.Presenter> { MiniGalleryDefinition(this, it) }
        factory<AuthorsContract.AuthorsPresenter> { CreatePostAuthorsDefinition(this, it) }
        // Each of these five create_ad presenters has its own key: start, review, config, preview
        // and transaction. Every step's presenter is rebuilt whenever it is injected. Values
        // gathered in one step reach a later step only through the parameters that step is
        // injected with, or through an object the helpers obtain from the scope.
        factory<CreateAdStartContract.Presenter> { CreateAdStartDefinition(this, it) }
        factory<NewAdReviewContract.NewAdReviewPresenter> { CreateAdReviewFactory.create(this, it) }
        factory<CreateAdConfigContract.Presenter> { CreateAdConfigFactory.create(this, it) }
        // The key is NewAcPreviewContract.PreviewPresenter, spelled as it is declared. Koin
        // compares the class object, so a screen injecting a similarly named preview contract will
        // not reach this factory.
        factory<NewAcPreviewContract.PreviewPresenter> { CreateAdPreviewFactory.create(this, it) }
        // TransactionContracts.TransactionPresenter belongs to create_ad.transaction. The
        // personal_account transaction presenter registered further down is a different type with
        // its own definition.
        factory<TransactionContracts.TransactionPresenter> { CreateAdTransactionFactory.create(this, it) }
        // These two advertising keys are separate from StatusContract.Presenter in
        // advertising.campaigns.status. That one is registered near the end of the list through
        // AdvertisingDefinition.
        factory<CampaignsContract.Presenter> { CampaignsPresenterFactory.create(this, it) }
        factory<StatsContract.StatsPresenter> { AdvertisingStatsFactory.create(this, it) }
        // NotificationsContract here is the notifications fragment's contract. The
        // settings.notifications contracts registered near the bottom are different types, so the
        // two screens never resolve each other's presenter.
        factory<NotificationsContract.NotificationsPresenter> { NotificationsFactory.create(this, it) }
        // The user, own and search magazine lists map to three keys whose nested names differ:
        // Presenter, Presenter and SearchPresenter. Each screen must inject the exact nested type
        // of its own contract.
        factory<UserMagazinesContract.Presenter> { UserMagazinesPresenterFactory.create(this, it) }
        factory<MyMagazinesContract.Presenter> { OwnMagazinesPresenterFactory.create(this, it) }
        factory<SearchMagazinesContract.SearchPresenter> { SearchMagazinesPresenterFactory.create(this, it) }
        // The users screens from here through SearchUsersContract each resolve a separate
        // presenter. A screen that needs a list already loaded by another must get it through its
        // parameters, since the factories keep nothing between calls.
        factory<SelectChatUsersContract.SelectChatUsersPresenter> { UsersChatFactory.create(this, it) }
        factory<NewMessageContract.Presenter> { NewMessagePresenterFactory.create(this, it) }
        // The key is ContactsContract2.Presenter, the type imported from users.contacts. A
        // contacts screen injecting any other contract type will not resolve to this definition.
        factory<ContactsContract2.Presenter> { ContactsPresenterDefinition(this, it) }
        factory<MembersContract.Presenter> { MembersPresenterDefinition(this, it) }
        factory<RecipientsContract.Presenter> { RecipientsPresenterDefinition(this, it) }
        factory<SearchUsersContract.Presenter> { SearchUsersPresenterDefinition(this, it) }
        // This line sits among the users entries, but its key is the showcase.search
        // ProductsSearchContract.SearchPresenter. SearchMagazinesContract.SearchPresenter and
        // SearchContract.Presenter are distinct classes, so the three search screens never receive
        // each other's presenter even though their nested names match.
        factory<ProductsSearchContract.SearchPresenter> { ShowcaseSearchPresenterDefinition(this, it) }
        // The subscribers and subscriptions presenters are keyed separately. Each list resolves
        // its own instance, built by its own helper from the scope and parameters.
        factory<SubscribersContract.SubscribersPresenter> { SubscribersPresenterDefinition(this, it) }
        factory<SubscriptionsContract.SubscriptionsPresenter> { SubscriptionsPresenterDefinition(this, it) }
        // This key serves the outer nearby events screen. The publications, people and magazines
        // keys registered after it give each of those child screens a presenter of its own, not a
        // shared one.
        factory<NearbyEventsContract.NearbyEventsPresenter> { NearbyEventsFragmentDefinition(this, it) }
        factory<NearbyPublicationsContract.Presenter> { NearbyPublicationsPresenterDefinition(this, it) }
        factory<NearbyPeopleContract.Presenter> { NearbyPeoplePresenterDefinition(this, it) }
        factory<NearbyMagazinesContract.Presenter> { NearbyMagazinesPresenterDefinition(this, it) }
        // PostConnectsPresenterDefinition builds the presenter for
        // ConnectsContract.ConnectsPresenterContract. The key is the nested type spelled in full,
        // and the connects screen must request it exactly.
        factory<ConnectsContract.ConnectsPresenterContract> { PostConnectsPresenterDefinition(this, it) }
        // LikesContract is written with its full path because a second LikesContract, from
        // showcase.viewer.likes, is registered further down. Koin tells the two apart by class, so
        // the post likes and product likes screens each resolve only their own presenter.
        factory<aam.allabout.me.presentation.ui.fragments.posts.viewer.likes.LikesContract.LikesPresenterContract> { PostLikesPresenterDefinition(this, it) }
        // SearchContract.Presenter is the general search screen's key, separate from the magazine,
        // product and user search keys registered above.
        factory<SearchContract.Presenter> { SearchFragmentDefinition(this, it) }
        // ProfileContract comes from the profile package. ProfilePostsContract on the next line is
        // another key, so the profile screen and its posts list hold separate presenters.
        factory<ProfileContract.Presenter> { ProfileFragmentDefinition(this, it) }
        factory<ProfilePostsContract.ProfilePostsPresenter> { ProfilePostsFactory(this, it) }
        // The general settings and language presenters are registered independently. Changing the
        // language screen's presenter or its helper does not affect the general settings key.
        factory<GeneralSettingsContract.Presenter> { SettingsGeneralFactory(this, it) }
        factory<LanguageContract.Presenter> { LanguagePresenterFactory(this, it) }
        // GalleryContract.GalleryPresenter is the full gallery screen's key, distinct from
        // MiniGalleryContract.Presenter under create_post.
        factory<GalleryContract.GalleryPresenter> { GalleryFactory(this, it) }
        factory<ActivitiesContract.Presenter> { ActivitiesFactory(this, it) }
        factory<ConversationsContract.Presenter> { ConversationsFactory(this, it) }
        // The key is given by full path as messages.chat.MessagesContract.Presenter, while only
        // ChatContract is imported from that package. A chat screen must inject
        // MessagesContract.Presenter for this factory to serve it.
        factory<allabout.me.presentation.ui.fragments.messages.chat.MessagesContract.Presenter> { ChatFactory(this, it) }
        factory<EditProfileContract.Presenter> { ProfileEditorFactory(this, it) }
        // Chat info and create chat each get a presenter from their own helper. A group created on
        // one screen is not visible to the other through this module.
        factory<ChatInfoContract.ChatInfoPresenter> { ChatInfoFactory(this, it) }
        factory<CreateChatContracts.CreateChatPresenter> { CreateChatFactory(this, it) }
        // UserActionContract.Presenter (users.action) and
        // UserActionsContract.UserActionsPresenterContract (settings.user_actions) near the end
        // differ by one letter but are distinct keys.
        factory<UserActionContract.Presenter> { UserActionFactory(this, it) }
        // The key is PostAction.PostActionPresenter, nested in PostAction and not in a type whose
        // name ends in Contract. It must be spelled exactly as it stands for the post action
        // screen to resolve it.
        factory<PostAction.PostActionPresenter> { PostActionsProvider.create(this, it) }
        factory<MagazineActionContract.MagazineActionPresenter> { MagazineActionsProvider.create(this, it) }
        // MagazineContract.MagazinePresenter2 is the magazine tabs key. It is distinct from
        // MagazinePostsContract.MagazinePostsPresenter above, so the tabs screen and its posts
        // list never share an instance.
        factory<MagazineContract.MagazinePresenter2> { MagazineTabsPresenterFactory.create(this, it) }
        factory<ProductActionContract.ProductActionPresenter> { ShowcaseActionsProvider.create(this, it) }
        // AuthContract.AuthPresenterContract is the outer auth screen's key. The auth fragment
        // presenters registered from the phone country picker onward each resolve separately from
        // it.
        factory<AuthContract.AuthPresenterContract> { AuthPresenterFactory.create(this, it) }
        // The post viewer and post comments presenters have separate keys. A comment added through
        // the comments presenter is not seen by the viewer presenter unless they share a
        // dependency fetched from the scope.
        factory<PostViewerContract.PostViewerPresenter> { PostViewerProvider.create(this, it) }
        factory<PostCommentsContract.Presenter> { PostCommentsPresenterFactory.create(this, it) }
        // The showcase presenters from categories through payment are each registered under their
        // own contract. Their helpers are named Provider or Factory, but all are called with the
        // same scope and parameters pair.
        factory<CategoriesContract.CategoriesPresenter> { ShowcaseCategoriesProvider.create(this, it) }
        factory<ProductCreationContract.ProductCreationPresenter> { ProductCreationProvider.create(this, it) }
        factory<ProductReviewCreationContract.ProductReviewPresenter> { ProductReviewCreationProvider.create(this, it) }
        factory<ShowcaseContract.ShowcasePresenter> { ShowcaseHomeProvider.create(this, it) }
        // ViewerContract.Presenter here comes from showcase.viewer. The product comments and
        // product likes keys that follow belong to its child screens and resolve separately.
        factory<ViewerContract.Presenter> { ShowcaseViewerFactory.create(this, it) }
        factory<CommentsContract.Presenter> { ProductCommentsFactory.create(this, it) }
        // This LikesContract is the showcase.viewer.likes one, written in full to keep it apart
        // from the post viewer LikesContract above. A product likes screen injecting this nested
        // Presenter type reaches ProductLikesPresenterFactory.
        factory<aam.allabout.me.presentation.ui.fragments.showcase.viewer.likes.LikesContract.Presenter> { ProductLikesPresenterFactory.create(this, it) }
        factory<MyProductsContract.Presenter> { MyProductsFactory.create(this, it) }
        factory<ProductsContract.Presenter> { ShowcaseProductsFactory.create(this, it) }
        factory<ReviewsContract.Presenter> { ShowcaseReviewsFactory.create(this, it) }
        factory<PaymentContract.Presenter> { ShowcasePaymentFactory.create(this, it) }
        // The personal account presenters from here through the return product code screen are
        // each keyed by their own contract. Every confirmation screen resolves a presenter of its
        // own, with nothing shared through this module.
        factory<PersonalAccountContract.PresenterContract> { PersonalAccountFactory.create(this, it) }
        factory<AdIncomeInfoContract.AdIncomeInfoPresenterContract> { AdIncomeInfoFactory.create(this, it) }
        factory<AttachEmailContract.AttachEmailPresenterContract> { AttachEmailFactory.create(this, it) }
        // This WithdrawalContract is the one imported from personal_account.withdrawal. The two
        // other WithdrawalContract types, from transaction and code_confirm.withdrawal, appear
        // further down with full paths.
        factory<WithdrawalContract.WithdrawalPresenter> { WithdrawalFactory.create(this, it) }
        factory<EthereumInfoContract.EthereumInfoPresenter> { EthereumInfoFactory.create(this, it) }
        // DetachContract.DetachPresenter is the first of the code_confirm keys (detach, transfer,
        // email, withdrawal, product, return_product). Each is registered on its own line.
        factory<DetachContract.DetachPresenter> { DetachCodeConfirmFactory.create(this, it) }
        factory<TransferCodeConfirmContract.Presenter> { TransferCodeConfirmPresenterDefinition(this, it) }
        // This key is the WithdrawalContract from personal_account.transaction, written in full so
        // it does not collide with the imported one. It is built by
        // TransactionPresenterDefinition, and its nested name matches the imported contract's
        // WithdrawalPresenter only by coincidence.
        factory<aam.allabout.me.presentation.ui.fragments.profile.personal_account.transaction.WithdrawalContract.WithdrawalPresenter> { TransactionPresenterDefinition(this, it) }
        // EmailContract.EmailPresenter is the code_confirm.email key, separate from the settings
        // email and auth email contracts registered later.
        factory<EmailContract.EmailPresenter> { EmailCodeConfirmPresenterDefinition(this, it) }
        // The code_confirm.withdrawal WithdrawalContract is written in full, and its nested type
        // is PresenterContract. Of the three WithdrawalContract classes registered here, this is
        // the one used by the withdrawal code confirmation screen.
        factory<aam.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.withdrawal.WithdrawalContract.PresenterContract> { WithdrawalPresenterDefinition(this, it) }
        factory<AddBalanceContract.AddBalancePresenter> { AddBalancePresenterImplDefinition(this, it) }
        // The key is DetailsContract.DetailsPresenter from personal_account.details, served by
        // TransactionDetailsPresenterDefinition. It is unrelated to
        // NotificationDetailsContract.DetailsPresenter near the end.
        factory<DetailsContract.DetailsPresenter> { TransactionDetailsPresenterDefinition(this, it) }
        factory<AttachWalletContract.AttachWalletPresenterApi> { AttachWalletPresenterDefinition(this, it) }
        // ProductCodeConfirmContract is not imported, so its full path is spelled out.
        // ProductCodePresenterDefinition builds the presenter for this key.
        factory<app.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.product.ProductCodeConfirmContract.PresenterContract> { ProductCodePresenterDefinition(this, it) }
        factory<ReturnProductContract.ReturnProductPresenter> { ReturnProductCodeConfirmPresenterDefinition(this, it) }
        // The contract lives under all.me.core.ui.widgets.phoneview, outside the app's
        // presentation packages. A phone view that injects PhoneViewContract.Presenter is still
        // served from this module.
        factory<PhoneViewContract.Presenter> { PhoneCountryPresenterDefinition(this, it) }
        // The auth fragment presenters from the countries list through sign-up by phone are each
        // keyed separately. Moving from one auth step to the next builds a new presenter, and
        // anything carried forward has to travel in the parameters.
        factory<CountriesContract.CountriesPresenter> { PhoneCountriesPresenterDefinition(this, it) }
        factory<EmailAuthContract.Presenter> { EmailAuthPresenterDefinition(this, it) }
        factory<EnterPasswordContract.Presenter> { EnterPasswordPresenterDefinition(this, it) }
        // This EmailVerifyContract comes from auth.verify.email. Two more types with that simple
        // name, from signup.email.verify and settings.email.add, are registered below with full
        // paths.
        factory<EmailVerifyContract.Presenter> { EmailVerifyPresenterDefinition(this, it) }
        factory<PhoneAuthContract.Presenter> { PhoneAuthPresenterDefinition(this, it) }
        // PhoneVerifyContract here is the auth.verify.phone one. A second PhoneVerifyContract,
        // from signup.phone.verify, is registered a few lines down under its full path.
        factory<PhoneVerifyContract.Presenter> { PhoneVerifyPresenterDefinition(this, it) }
        factory<SignUpEmailContract.SignUpEmailPresenter> { SignUpEmailPresenterDefinition(this, it) }
        // This is the only entry that builds its presenter directly instead of through a helper.
        // get() resolves the single constructor argument from the scope by its inferred type, so
        // that type must be registered in a loaded module or the lookup fails when this presenter
        // is injected. The lambda never reads it, so any parameters the caller passes are ignored.
        factory<aam.allabout.me.presentation.ui.fragments.auth.signup.email.verify.EmailVerifyContract.Presenter> { aam.allabout.me.presentation.ui.fragments.auth.signup.email.verify.EmailVerifyPresenter(get()) }
        factory<SignUpPhoneContract.SignUpPhonePresenter> { SignUpPhonePresenterDefinition(this, it) }
        // The signup.phone.verify PhoneVerifyContract is written in full and built by
        // PhoneVerifyPresenterAltDefinition, apart from the auth.verify.phone presenter above.
        factory<aam.allabout.me.presentation.ui.fragments.auth.signup.phone.verify.PhoneVerifyContract.Presenter> { PhoneVerifyPresenterAltDefinition(this, it) }
        // From here through the user actions screen, the helpers are objects called through create
        // with the same scope and parameters. The password info, hints, terms, business profile
        // and settings screens each resolve their own key.
        factory<PasswordInfoContract.PasswordInfoPresenter> { PasswordInfoFragmentDefinition.create(this, it) }
        factory<HintsContract.Presenter> { HintsFragmentDefinition.create(this, it) }
        factory<TermsContract.TermsPresenter> { TermsFragmentDefinition.create(this, it) }
        factory<BusinessProfileContract.Presenter> { BusinessProfileFragmentDefinition.create(this, it) }
        factory<SettingsContract.SettingsPresenterContract> { SettingsFragmentDefinition.create(this, it) }
        // The settings phone.verify flow has two keys, PhoneInputContract.Presenter and
        // CodeVerificationContract.Presenter. The input step and the code step each get a new
        // presenter, so a phone number entered on the first reaches the second only through
        // parameters or a dependency shared through the scope.
        factory<PhoneInputContract.Presenter> { SettingsPhoneDefinition.create(this, it) }
        factory<CodeVerificationContract.Presenter> { SettingsAuthModelDefinition.create(this, it) }
        // The phone.change flow mirrors phone.verify with its own pair of keys,
        // PhoneUpdatePresenter and PhoneCodePresenter. These keys are distinct from the verify
        // pair even though both flows sit under settings.phone.
        factory<PhoneUpdateContract.PhoneUpdatePresenter> { SettingsAuthPresenterDefinition.create(this, it) }
        factory<PhoneCodeContract.PhoneCodePresenter> { SettingsAuthModelFactoryDefinition.create(this, it) }
        // Settings email.add pairs EmailInputContract.Presenter with the EmailVerifyContract
        // registered next. As with the phone flows, the two steps hold separate presenters.
        factory<EmailInputContract.Presenter> { EmailSettingsPresenterDefinition.create(this, it) }
        // This is the third EmailVerifyContract in the list, the one from settings.email.add,
        // written in full. EmailSettingsModelDefinition builds it independently of the auth and
        // sign-up verify presenters.
        factory<aam.allabout.me.presentation.ui.fragments.settings.email.add.EmailVerifyContract.Presenter> { EmailSettingsModelDefinition.create(this, it) }
        // The email.change flow registers EmailChangePresenter and EmailCodePresenter as two keys.
        // Each step's presenter is created anew whenever its screen injects it.
        factory<EmailChangeContract.EmailChangePresenter> { EmailChangePresenterDefinition.create(this, it) }
        factory<EmailCodeContract.EmailCodePresenter> { EmailChangeModelDefinition.create(this, it) }
        factory<UserActionsContract.UserActionsPresenterContract> { UserActionsFragmentDefinition.create(this, it) }
        // CategoryPickerContract belongs to magazines.magazine.editor.category_picker. The picker
        // and MagazineEditorContract.MagazineEditorPresenter resolve separately, so a category
        // chosen here is not passed to the editor by this module.
        factory<CategoryPickerContract.CategoryPickerPresenter> { CategoryPickerDefinition(this, it) }
        // PlacesContract.PlacesPresenter is the key for the my_location nearby places widget. It
        // is distinct from the nearby_events presenters registered earlier.
        factory<PlacesContract.PlacesPresenter> { NearbyPlacesDefinition(this, it) }
        factory<RecommendationsContract.Presenter> { RecommendationsDefinition(this, it) }
        factory<StatusContract.Presenter> { AdvertisingDefinition(this, it) }
        // UpdateEmailContract.UpdateEmailPresenter from settings.email.update_unverified is
        // separate from the email.add and email.change keys above.
        factory<UpdateEmailContract.UpdateEmailPresenter> { UpdateUnverifiedEmailDefinition(this, it) }
        // The notification settings screen and its details screen get separate presenters. A
        // switch changed on one is not reflected in the other through this module.
        factory<SettingsNotificationsContract.Presenter> { NotificationSettingsDefinition(this, it) }
        factory<NotificationDetailsContract.DetailsPresenter> { NotificationDetailsDefinition(this, it) }
        // PostContainerContract.ContainerPresenter from posts.container is a different class from
        // the personal_account ContainerContract.ContainerPresenter registered near the top,
        // although both nested types are named ContainerPresenter.
        factory<PostContainerContract.ContainerPresenter> { PostsContainerDefinition(this, it) }
        // The message share and content share presenters are keyed separately. Each share screen
        // resolves its own presenter from its own helper.
        factory<ShareMessagesContract.ShareMessagesPresenter> { ShareMessageDefinition(this, it) }
        // This is the last expression inside run, so its result is what defineModule returns. A
        // line appended after it becomes the new return value.
        factory<ShareContentContract.ShareContentPresenter> { ShareContentDefinition(this, it) }
    }
}
