/*
 * Registers presentation-layer models, repositories and interactors with Koin, each bound to the
 * contract interface its screen asks for. Every binding is a factory, so each request for a
 * contract builds a new implementation. Koin's get() fills each constructor argument from
 * definitions registered in other modules, mostly use cases. The module is built once, when
 * AppKoinModule is first accessed, and is handed out through getModule(). It must be loaded into
 * Koin before any of these contracts can be resolved.
 */
package app.allabout.me.domain.di

import all.me.core.ui.widgets.phoneview.PhoneViewContract
import app.allabout.me.presentation.ui.fragments.create_ad.config.CampaignConfigRepository
import app.allabout.me.presentation.ui.fragments.create_ad.config.CreateAdConfigContract
import aam.allabout.me.presentation.ui.fragments.create_ad.preview.NewAcPreviewContract
import aam.allabout.me.presentation.ui.fragments.create_ad.preview.PreviewPostModel
import aam.allabout.me.presentation.ui.fragments.create_ad.review.AdReviewDataProvider
import aam.allabout.me.presentation.ui.fragments.create_ad.review.NewAdReviewContract
import aam.allabout.me.presentation.ui.fragments.create_ad.transaction.AdTransactionModel
import aam.allabout.me.presentation.ui.fragments.create_ad.transaction.TransactionContracts
import aam.allabout.me.presentation.ui.fragments.settings.general.language.LanguageSaver
import aam.allabout.me.presentation.ui.fragments.settings.business_profile.BusinessProfileContract
import aam.allabout.me.presentation.ui.fragments.settings.business_profile.BusinessProfileModel
import aam.allabout.me.presentation.ui.fragments.messages.chat_info.ChatInfoContract
import aam.allabout.me.presentation.ui.fragments.messages.chat_info.ChatInfoRepository
import app.allabout.me.presentation.ui.fragments.messages.create_chat.CreateChatContracts
import app.allabout.me.presentation.ui.fragments.messages.create_chat.CreateChatRepository
import aam.allabout.me.presentation.ui.fragments.notifications.NotificationsContract
import aam.allabout.me.presentation.ui.fragments.notifications.NotificationsRepositoryImpl as NotificationsModel
import allabout.me.presentation.ui.fragments.users.recommendations.RecommendationsContract
import allabout.me.presentation.ui.fragments.users.recommendations.RecommendationsInteractorImpl
import app.allabout.me.presentation.ui.fragments.settings.user_actions.UserActionsContract
import app.allabout.me.presentation.ui.fragments.settings.user_actions.UserActionsModelImpl
import aam.allabout.me.presentation.ui.fragments.settings.notifications.SettingsNotificationsContract
import aam.allabout.me.presentation.ui.fragments.settings.notifications.SettingsNotificationsModel
import aam.allabout.me.presentation.ui.fragments.settings.notifications.details.DetailsRepositoryImpl
import aam.allabout.me.presentation.ui.fragments.settings.notifications.details.NotificationDetailsContract
import aam.allabout.me.presentation.ui.fragments.showcase.reviews.ReviewsContract
import aam.allabout.me.presentation.ui.fragments.showcase.reviews.ReviewsModelImpl
import allabout.me.presentation.ui.fragments.showcase.product_review_creation.ProductReviewCreationContract
import allabout.me.presentation.ui.fragments.showcase.product_review_creation.ProductReviewRepositoryImpl as ProductReviewRepository
import aam.allabout.me.presentation.ui.widgets.phone.PhoneCountriesSource
import aam.allabout.me.presentation.ui.fragments.auth.countries.CountriesContract
import aam.allabout.me.presentation.ui.fragments.auth.countries.CountriesModelImpl
import aam.allabout.me.presentation.ui.fragments.auth.email.EmailAuthContract
import aam.allabout.me.presentation.ui.fragments.auth.email.EmailAuthModel
import aam.allabout.me.presentation.ui.fragments.auth.phone.PhoneAuthContract
import aam.allabout.me.presentation.ui.fragments.auth.phone.PhoneAuthModel
import app.allabout.me.presentation.ui.fragments.auth.verify.password.EnterPasswordContract
import app.allabout.me.presentation.ui.fragments.auth.verify.password.EnterPasswordModelImpl
import aam.allabout.me.presentation.ui.fragments.auth.verify.email.EmailVerifyContract
import aam.allabout.me.presentation.ui.fragments.auth.verify.email.EmailVerifyModel
import aam.allabout.me.presentation.ui.fragments.auth.verify.phone.PhoneVerifyContract
import aam.allabout.me.presentation.ui.fragments.auth.verify.phone.PhoneVerifyModel
import aam.allabout.me.presentation.ui.fragments.auth.signup.email.SignUpEmailContract
import aam.allabout.me.presentation.ui.fragments.auth.signup.email.SignUpEmailRepository
import allabout.me.presentation.ui.fragments.auth.signup.phone.SignUpPhoneContract
import allabout.me.presentation.ui.fragments.auth.signup.phone.SignUpPhoneModelImpl
import aam.allabout.me.presentation.ui.fragments.auth.signup.phone.verify.PhoneVerifyModelImpl
import aam.allabout.me.presentation.ui.fragments.auth.signup.email.verify.EmailVerifyModelImpl
import all.me.app.net.socket.SocketManager
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Being an object, this holds one Module, created when the object is initialised, so every caller
 * of getModule() receives the same set of definitions.
 */
object AppKoinModule {

    /**
     * Only factory definitions appear here, so no implementation is shared between requesters. Any
     * state a model keeps lasts only as long as the object that asked for it. Changing one of
     * these to single would make that state app-wide.
     */
    private val module: Module = module {
        //sign_ups
        factory<SignUpPhoneContract.SignUpPhoneModel> {
            // Each argument is named and filled by get(), which resolves by the parameter's
            // declared type. If no loaded module provides that type, Koin fails when this factory
            // runs, not when the module is loaded.
            SignUpPhoneModelImpl(
                signUpPhoneUseCase = get()
            )
        }
        factory<SignUpEmailContract.SignUpEmailModel> {
            SignUpEmailRepository(
                signUpEmailUseCase = get()
            )
        }
        //auth.phone
        factory<PhoneAuthContract.Model> {
            PhoneAuthModel(
                signInPhoneUseCase = get()
            )
        }
        // The sign-in verification model receives both the verify use case and the plain phone
        // sign-in use case. The sign-up counterpart below has the same pairing.
        factory<PhoneVerifyContract.Model> {
            PhoneVerifyModel(
                signInPhoneVerifyUseCase = get(),
                signInPhoneUseCase = get(),
            )
        }
        // The name is written in full because the simple name PhoneVerifyContract is already
        // imported for the sign-in flow. The two Model interfaces are different types, so they are
        // separate Koin keys and both bindings exist side by side.
        factory<aam.allabout.me.presentation.ui.fragments.auth.signup.phone.verify.PhoneVerifyContract.Model> {
            PhoneVerifyModelImpl(
                signUpPhoneVerifyUseCase = get(),
                signUpPhoneUseCase = get()
            )
        }
        //auth.email
        factory<EmailAuthContract.Model> {
            EmailAuthModel(
                checkEmailUseCase = get(),
                signInWithEmailUseCase = get()
            )
        }
        factory<EmailVerifyContract.Model> {
            EmailVerifyModel(
                signInEmailVerifyUseCase = get(),
                signInEmailUseCase = get()
            )
        }
        // This is fully qualified for the same reason as the phone sign-up binding:
        // EmailVerifyContract already refers to the sign-in contract. Keeping the types distinct
        // keeps the two definitions from colliding.
        factory<aam.allabout.me.presentation.ui.fragments.auth.signup.email.verify.EmailVerifyContract.Model> {
            EmailVerifyModelImpl(
                signUpEmailVerifyUseCase = get(),
                signUpEmailUseCase = get()
            )
        }
        // The password screen's model gets both the sign-in use case and the forgot-password use
        // case from one factory call.
        factory<EnterPasswordContract.Model> {
            EnterPasswordModelImpl(
                signInPasswordUseCase = get(),
                forgotPasswordUseCase = get()
            )
        }
        //auth.phoneCountry
        factory<CountriesContract.CountriesModel> {
            // The country-list model and PhoneCountriesSource below both request
            // loadPhoneCountriesUseCase. They get whatever the single definition of that type
            // yields. Only PhoneCountriesSource also takes the sync use case.
            CountriesModelImpl(
                loadPhoneCountriesUseCase = get()
            )
        }
        factory<PhoneViewContract.PhoneCountryModel> {
            PhoneCountriesSource(
                syncPhoneCountriesUseCase = get(),
                loadPhoneCountriesUseCase = get()
            )
        }
        //ui.fragments.showcase.product_review_creation
        factory<ProductReviewCreationContract.ProductReviewRepository> {
            // ProductReviewRepository here is the import alias for ProductReviewRepositoryImpl.
            // The binding key is a different type, the nested
            // ProductReviewCreationContract.ProductReviewRepository, and the qualifier keeps the
            // two apart.
            ProductReviewRepository(
                createReviewUseCase = get(),
                loadProductUseCase = get()
            )
        }
        //ui.fragments.showcase.reviews
        factory<ReviewsContract.Model> {
            // The six use cases come in load/sync pairs for the user, the showcase and the
            // seller's reviews.
            ReviewsModelImpl(
                loadUserUseCase = get(),
                syncUserUseCase = get(),
                loadShowcaseUseCase = get(),
                syncShowcaseUseCase = get(),
                loadSellerReviewsUseCase = get(),
                syncSellerReviewsUseCase = get()
            )
        }
        //ui.fragments.settings.user_actions
        factory<UserActionsContract.UserActionsModel> {
            // The m-prefixed parameter names are the constructor's own names, so these labels must
            // match them exactly or the call will not compile.
            UserActionsModelImpl(
                mExportUserUseCase = get(),
                mDeleteUserUseCase = get()
            )
        }
        //ui.fragments.users.recommendations
        factory<RecommendationsContract.Interactor> {
            // Every argument except socketService is left to type inference. socketService uses
            // get<SocketManager>(), so Koin looks up the SocketManager class itself rather than
            // whatever type the parameter declares.
            RecommendationsInteractorImpl(
                loadContactsUseCase = get(),
                syncContactsUseCase = get(),
                saveContactUseCase = get(),
                saveContactsUseCase = get(),
                sendPhoneContactsUseCase = get(),
                getContactsCountUseCase = get(),
                subscribeAllContactsUseCase = get(),
                lockUserUseCase = get(),
                subscribeUserUseCase = get(),
                socketService = get<SocketManager>()
            )
        }
        //ui.fragments.settings.notifications.details
        factory<NotificationDetailsContract.DetailsRepository> {
            // The details repository and the settings model below both request
            // changeSettingsPushNotificationStatusUseCase, each through its own get() call.
            DetailsRepositoryImpl(
                loadSettingsPushNotificationDetailsUseCase = get(),
                changeSettingsPushNotificationStatusUseCase = get()
            )
        }
        //ui.fragments.settings.notifications
        factory<SettingsNotificationsContract.Model> {
            SettingsNotificationsModel(
                loadSettingsPushNotificationsUseCase = get(),
                syncSettingsPushNotificationsUseCase = get(),
                changeSettingsPushNotificationStatusUseCase = get()
            )
        }
        //ui.fragments.notifications
        factory<NotificationsContract.NotificationsRepository> {
            // NotificationsModel is the import alias for NotificationsRepositoryImpl. Renaming the
            // alias at the import also requires changing this constructor call.
            NotificationsModel(
                mLoadNotificationsUseCase = get(),
                mSyncNotificationsUseCase = get(),
                mReadNotificationsUseCase = get(),
                mDeleteNotificationUseCase = get(),
                mGetNotificationCounterUseCase = get()
            )
        }
        //ui.fragments.messages.create_chat
        factory<CreateChatContracts.ChatRepository> {
            // The create-chat repository and ChatInfoRepository below both request
            // getConversationUseCase and loadUsersByIdsUseCase.
            CreateChatRepository(
                getConversationUseCase = get(),
                createConversationUseCase = get(),
                editConversationUseCase = get(),
                loadUsersByIdsUseCase = get()
            )
        }
        //ui.fragments.messages.chat_info
        factory<ChatInfoContract.ChatInfoDataSource> {
            ChatInfoRepository(
                getConversationUseCase = get(),
                loadUsersByIdsUseCase = get()
            )
        }
        //ui.fragments.settings.business_profile
        factory<BusinessProfileContract.Model> {
            // Both business-profile arguments use the m-prefixed constructor names, matching
            // BusinessProfileModel's parameters.
            BusinessProfileModel(
                mChangeBusinessProfileUseCase = get(),
                mLoadUserUseCase = get()
            )
        }
        //ui.fragments.settings.general.language
        factory<aam.allabout.me.presentation.ui.fragments.settings.general.language.LanguageContract.Model> {
            // LanguageSaver takes no constructor arguments. Its contract is spelled out with the
            // full package because LanguageContract is not imported.
            LanguageSaver()
        }
        //ui.fragments.create_ad.transaction
        factory<TransactionContracts.TransactionModel> {
            // The transaction model gets four use cases. One of them, requestAdTransactionUseCase,
            // is the same type that AdReviewDataProvider below also requests.
            AdTransactionModel(
                requestAdTransactionUseCase = get(),
                performAdTransactionUseCase = get(),
                getLastTransactionUseCase = get(),
                syncAdCampaignUseCase = get()
            )
        }
        //ui.fragments.create_ad.review
        factory<NewAdReviewContract.NewAdReviewDataSource> {
            // This is the largest constructor among the ad-creation bindings, taking seven use
            // cases: geo place, campaign, ad creation, user load and sync, price and transaction
            // request.
            AdReviewDataProvider(
                mLoadGeoPlaceUseCase = get(),
                mLoadAdCampaignUseCase = get(),
                mCreateAdUseCase = get(),
                mLoadUserUseCase = get(),
                mSyncUserUseCase = get(),
                mLoadAdCampaignPriceUseCase = get(),
                mRequestAdTransactionUseCase = get()
            )
        }
        //ui.fragments.create_ad.preview
        factory<NewAcPreviewContract.PostDataSource> {
            // schedulerProvider and socketService are the only arguments in this module not named
            // as use cases. schedulerProvider is still resolved by its declared type, so a
            // definition for it must exist elsewhere.
            PreviewPostModel(
                schedulerProvider = get(),
                loadPostUseCase = get()
            )
        }
        //ui.fragments.create_ad.config
        factory<CreateAdConfigContract.LocationRepository> {
            // CampaignConfigRepository is bound to CreateAdConfigContract.LocationRepository. Like
            // AdReviewDataProvider, it requests the geo-place, user-load and user-sync use cases.
            CampaignConfigRepository(
                mLoadGeoPlaceUseCase = get(),
                mGetAcCampaignPriceUseCase = get(),
                mLoadUserUseCase = get(),
                mSyncUserUseCase = get()
            )
        }
    }

    /**
     * Returns the already-built module, never a new one, so passing it to Koin more than once
     * passes the same definitions each time.
     */
    fun getModule(): Module {
        return module
    }

}
