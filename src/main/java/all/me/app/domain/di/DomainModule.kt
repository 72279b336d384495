/*
 * Registers the domain use cases with Koin as factory bindings, so every request through get() or
 * inject builds a new instance and no two holders share one. Most entries hand a creator function
 * or object in this package two things: the resolving Scope as this, and the caller's
 * DefinitionParameters as it. The last group calls constructors directly and fills each argument
 * with get(). Koin binds each entry under the type its lambda returns. Each lambda runs only when
 * that type is requested, so the order of entries has no effect on resolution.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.ads.FinishAdCampaignUseCase
import all.me.app.domain.usecase.auth.SignInWithEmailUseCase
import all.me.app.domain.usecase.currency.AdCampaignRequest
import all.me.app.domain.usecase.currency.CreateTransactionUseCase
import all.me.app.domain.usecase.currency.ConfirmWithdrawUseCase
import all.me.app.domain.usecase.currency.EthWalletInfoUseCase
import all.me.app.domain.usecase.currency.LoadTransaction
import all.me.app.domain.usecase.currency.LoadTransactionById
import all.me.app.domain.usecase.currency.RequestWithdrawUseCase
import all.me.app.domain.usecase.currency.RequestWalletDisconnectUseCase
import all.me.app.domain.usecase.currency.SendCurrency
import all.me.app.domain.usecase.currency.CreateAccountTransactionUseCase
import all.me.app.domain.usecase.currency.SyncWalletAddress
import all.me.app.domain.usecase.currency.SyncWalletInfoUseCase
import all.me.app.domain.usecase.currency.TransactionListUseCase
import all.me.app.domain.usecase.currency.SyncTransactionsUseCase
import all.me.app.domain.usecase.currency.PerformWalletDisconnectUseCase
import all.me.app.domain.usecase.currency.WalletAddressUseCase
import all.me.app.domain.usecase.geo.FetchGeoPlace
import all.me.app.domain.usecase.geo.GetLastConsultedPlaces
import all.me.app.domain.usecase.geo.GetNearbyPlaces
import all.me.app.domain.usecase.geo.SaveGeoPlace
import all.me.app.domain.usecase.geo.SearchPlaces
import all.me.app.domain.usecase.messages.ClearMessagesUseCase
import all.me.app.domain.usecase.messages.MarkReadMessagesUseCase
import all.me.app.domain.usecase.messages.SaveDraftMessageUseCase
import all.me.app.domain.usecase.messages.SyncMessagesUseCase
import all.me.app.domain.usecase.messages.conversations.EditConversationUseCase
import all.me.app.domain.usecase.messages.conversations.LeaveConversationUseCase
import all.me.app.domain.usecase.posts.connect.ConnectMagazinePostUseCase
import all.me.app.domain.usecase.posts.connect.ConnectUserPostUseCase
import all.me.app.domain.usecase.posts.connect.DeleteMagazinePostUseCase
import all.me.app.domain.usecase.posts.connect.DeleteUserPostUseCase
import all.me.app.domain.usecase.posts.share.UpdateShareItemUseCase
import all.me.app.domain.usecase.user.ChangeSettingsUseCase
import all.me.app.domain.usecase.user.PushSettingsUseCase
import all.me.app.domain.usecase.user.SettingsListUseCase
import all.me.app.domain.usecase.user.SyncSettingsUseCase
import org.koin.dsl.module

/** Koin module that provides the domain use cases as factories. */
val appDomainModule = module {
    // CountAdUseCase needs RxDataSource and AdRepository from the scope. Koin checks neither when
    // the module loads, so a missing binding surfaces only as an exception the first time this use
    // case is requested.
    factory { CountAdUseCaseFactory.create(this, it) }
    // SyncCommentsUseCase is built from a CommentRepository alone. It is one of four entries in
    // this block, with SyncNearbyUsers, UpdateUserProfile and SyncPostLikes, that do not take
    // RxDataSource.
    factory { SyncCommentsUseCaseFactory.create(this, it) }
    // ComplainUseCase pairs RxDataSource with ConversationCheckApi rather than with a user or
    // magazine store.
    factory { ComplainUseCaseFactory.create(this, it) }
    // This is one of ten entries in this block whose creator resolves exactly RxDataSource and
    // IUserExtendedLocalDataStore. The others are ExportUser, ChangeUserBus,
    // ChangeAccountSettings, SaveLocation, GetCurrentUser, LoadPostLikes, ChangeProfile,
    // LoadNearbyUsers and FetchUsers. Rebinding either dependency changes what all ten receive.
    factory { GetNotificationCountUseCaseFactory.create(this, it) }
    factory { ExportUserUseCaseFactory.create(this, it) }
    factory { ChangeUserBusUseCaseFactory.create(this, it) }
    // SyncNearbyUsersUseCase takes only IUserExtendedLocalDataStore, while the
    // LoadNearbyUsersUseCase entry below also receives RxDataSource.
    factory { SyncNearbyUsersUseCaseFactory.create(this, it) }
    factory { ChangeAccountSettingsUseCaseFactory.create(this, it) }
    // CheckAuthStateUseCase is the only entry in this block that resolves PhoneCountryRepository.
    factory { CheckAuthStateUseCaseFactory.create(this, it) }
    factory { SaveLocationUseCaseFactory.create(this, it) }
    // LoadMagazineContactsUseCase is imported from the user use-case package, yet its creator
    // gives it IMagazineRepository rather than the user store.
    factory { LoadMagazineContactsUseCaseFactory.create(this, it) }
    // UpdateUserProfileUseCase depends on another use case, ConvertOrUploadImageUseCase, obtained
    // through scope.get. Building it therefore resolves that type's own binding first, and a
    // failure there aborts this construction too.
    factory { UpdateUserProfileUseCaseFactory.create(this, it) }
    // SyncPostLikesUseCase receives the user store first and IMagazineRepository second, matching
    // its constructor order; no RxDataSource is involved.
    factory { SyncPostLikesUseCaseFactory.create(this, it) }
    factory { GetCurrentUserUseCaseFactory.create(this, it) }
    factory { LoadPostLikesUseCaseFactory.create(this, it) }
    // For example, two separate get<ChangeProfileUseCase>() calls each run this lambda.
    // ChangeProfileUseCaseFactory.create performs its two scope.get lookups twice and returns two
    // distinct ChangeProfileUseCase objects, so state kept inside one is not visible through the
    // other.
    factory { ChangeProfileUseCaseFactory.create(this, it) }
    factory { LoadNearbyUsersUseCaseFactory.create(this, it) }
    // Any parametersOf values a caller supplies when requesting FetchUsersUseCase arrive here as
    // it and are passed on to create. The creators in this block never read them, so they have no
    // effect.
    factory { FetchUsersUseCaseFactory.create(this, it) }

    // The use cases each built by its own factory object in this package.
    factory { AdCampaignDetailsUseCaseFactory.create(this, it) }
    // Entries that call a lowercase ...Definition function work like the factory-object ones. The
    // function receives this scope and the parameters, and Koin binds the type it returns.
    factory { syncAdCampaignsUseCaseDefinition(this, it) }
    factory { DeleteAdCampaignUseCaseFactory.create(this, it) }
    factory { getAdCampaignUseCaseDefinition(this, it) }
    factory { AdCampaignPriceUseCaseFactory.create(this, it) }
    factory { createAdCampaignUseCaseDefinition(this, it) }
    factory { AdCampaignListUseCaseFactory.create(this, it) }
    factory { AdStatsPresenceUseCaseFactory.create(this, it) }
    factory { AdStatsUseCaseFactory.create(this, it) }
    factory { EmailCodeLoginUseCaseFactory.create(this, it) }
    factory { GetAuthStatusUseCaseFactory.create(this, it) }
    factory { RequestPasswordResetUseCaseFactory.create(this, it) }
    factory { EmailLoginUseCaseFactory.create(this, it) }
    factory { PhoneVerificationUseCaseFactory.create(this, it) }
    factory { RequestPhoneCodeUseCaseFactory.create(this, it) }
    factory { EmailUpdateUseCaseFactory.create(this, it) }
    factory { RegisterUseCaseFactory.create(this, it) }
    factory { SignInUseCaseFactory.create(this, it) }
    factory { PhoneUpdateUseCaseFactory.create(this, it) }
    // Entries without .create invoke the named symbol directly with the scope and parameters. The
    // binding type is still inferred from what that call returns, so changing its return type
    // changes which type callers can inject.
    factory { ChangeAccountUseCaseFactory(this, it) }
    factory { ChatMessagesUseCaseFactory(this, it) }
    factory { DeleteCommentUseCaseFactory(this, it) }
    factory { CommentsListUseCaseFactory.create(this, it) }
    factory { ConfirmPasswordResetUseCaseFactory(this, it) }
    factory { ContactNamesUseCaseFactory.create(this, it) }
    factory { ContactExistsUseCaseFactory.create(this, it) }
    factory { SyncContactsUseCaseFactory.create(this, it) }
    factory { ContactsCountUseCaseFactory.create(this, it) }
    factory { HasContactsUseCaseFactory.create(this, it) }
    factory { ContactListExistsUseCaseFactory.create(this, it) }
    factory { ContactsListUseCaseFactory.create(this, it) }
    factory { TrackAdButtonUseCaseFactory.create(this, it) }
    factory { GetOrCreateDialogUseCaseFactory.create(this, it) }
    factory { ConversationSyncUseCaseFactory.create(this, it) }
    factory { ConversationUseCaseFactory.create(this, it) }
    factory { ConversationsListUseCaseFactory.create(this, it) }
    factory { loadAdUseCaseDefinition(this, it) }
    factory { adsListUseCaseDefinition(this, it) }
    factory { CreateCommentUseCaseFactory(this, it) }
    factory { CreateConversationUseCaseFactory.create(this, it) }
    factory { CreateMagazineUseCaseFactory(this, it) }
    factory { CreateProductCommentUseCaseFactory(this, it) }
    factory { CreateProductReviewUseCaseFactory(this, it) }
    factory { DeleteUserUseCaseFactory(this, it) }
    factory { EmailVerifyUseCaseFactory(this, it) }
    factory { UtcTimeUseCaseFactory.create(this, it) }
    factory { SyncAdsUseCaseFactory.create(this, it) }
    factory { GetMagazineUseCaseFactory(this, it) }
    // ImageUploadUseCaseProvider.create is called exactly like the ...Factory.create entries. The
    // Provider suffix changes nothing about how Koin binds its result.
    factory { ImageUploadUseCaseProvider.create(this, it) }
    factory { LoadMagazineMembersUseCaseFactory(this, it) }
    factory { LoadMagazinesUseCaseFactory(this, it) }
    factory { LoadNearbyMagazinesUseCaseFactory(this, it) }
    factory { LoadPostConnectsUseCaseFactory(this, it) }
    factory { LoadUserMagazinesUseCaseFactory(this, it) }
    factory { LoadUserSubscribersUseCaseFactory(this, it) }
    factory { LoadUserSubscriptionsUseCaseFactory(this, it) }
    factory { LockUserUseCaseFactory(this, it) }
    factory { LogoutUseCaseFactory(this, it) }
    factory { SyncMagazinePageUseCaseFactory(this, it) }
    factory { MagazinePostsUseCaseFactory(this, it) }
    factory { RecoverMagazineUseCaseFactory(this, it) }
    factory { EditMagazineUseCaseFactory(this, it) }
    factory { MagazineDetailUseCaseFactory(this, it) }
    factory { likeMagazinePostUseCaseDefinition(this, it) }
    factory { DeleteMagazineUseCaseFactory(this, it) }
    factory { SyncUserMagazinesPageUseCaseFactory(this, it) }
    factory { SyncMagazineUseCaseFactory(this, it) }
    factory { UpdateMagazinePostUseCaseFactory(this, it) }
    factory { MagazineSyncUseCaseFactory(this, it) }
    factory { HotMagazineUseCaseFactory(this, it) }
    factory { SyncHotMagazineUseCaseFactory(this, it) }
    factory { SyncMagazineContactsUseCaseFactory(this, it) }
    factory { GalleryFoldersUseCaseFactory.create(this, it) }
    factory { sendUserActionUseCaseDefinition(this, it) }
    factory { SocketMessageDeletedUseCaseFactory.create(this, it) }
    factory { MarkDeliveredUseCaseFactory(this, it) }
    factory { SocketMessageDeliveredUseCaseFactory.create(this, it) }
    factory { SocketMessageSeenUseCaseFactory.create(this, it) }
    factory { setConversationActionUseCaseDefinition(this, it) }
    factory { SocketConversationUserActionUseCaseFactory.create(this, it) }
    factory { SocketNewMessagesUseCaseFactory.create(this, it) }
    factory { SocketConversationUpdateUseCaseFactory.create(this, it) }
    factory { SocketUserOnlineStatusChangeUseCaseFactory.create(this, it) }
    factory { SocketConversationUsersChangeUseCaseFactory.create(this, it) }
    factory { GetDraftMessageUseCaseFactory.create(this, it) }
    factory { socketMessagingCompositeUseCaseDefinition(this, it) }
    factory { MessagesCoreUseCaseFactory(this, it) }
    factory { MessagesSendUseCaseFactory(this, it) }
    factory { MessageShareUseCaseFactory(this, it) }
    factory { FetchSettingsUseCaseFactory.create(this, it) }
    factory { NewsUseCaseFactory(this, it) }
    factory { SyncNewsUseCaseFactory(this, it) }
    factory { CheckNotificationEnabledFactory.create(this, it) }
    factory { SyncNotificationFactory.create(this, it) }
    factory { GetNotificationsFactory.create(this, it) }
    factory { SendNotificationSettingFactory.create(this, it) }
    factory { PhoneCodeLoginUseCaseFactory(this, it) }
    factory { PhoneCountriesUseCaseFactory(this, it) }
    factory { PostPushTokenUseCaseFactory(this, it) }
    factory { getPostUseCaseDefinition(this, it) }
    factory { FetchUserProfileUseCaseFactory(this, it) }
    factory { syncUserPostUseCaseDefinition(this, it) }
    factory { SyncNearbyPostsUseCaseFactory(this, it) }
    factory { likeUserPostUseCaseDefinition(this, it) }
    factory { ShareToRecipientsUseCaseFactory.create(this, it) }
    factory { SyncShareItemUseCaseFactory.create(this, it) }
    factory { PostsShareUseCaseProvider.create(this, it) }
    factory { syncPostUseCaseDefinition(this, it) }
    factory { HotFeedPostsUseCaseFactory(this, it) }
    factory { NearbyPostsUseCaseFactory(this, it) }
    factory { SyncHotFeedUseCaseFactory(this, it) }
    factory { ShareCountUseCaseFactory.create(this, it) }
    factory { NotifyPostUseCaseFactory.create(this, it) }
    factory { CreateOrUpdatePostUseCaseFactory.create(this, it) }
    factory { SignInEmailUseCaseFactory(this, it) }
    factory { CheckEmailUseCaseFactory(this, it) }
    factory { RequestSmsCodeUseCaseFactory(this, it) }
    factory { ResendEmailCodeUseCaseFactory(this, it) }
    factory { SearchResultUseCaseFactory(this, it) }
    factory { SearchUseCaseFactory(this, it) }
    factory { SearchUsersUseCaseFactory(this, it) }
    factory { SellerReviewUseCaseFactory(this, it) }
    factory { SendMessageUseCaseFactory(this, it) }
    factory { ProductReviewUseCaseFactory(this, it) }
    factory { ProductUsersUseCaseFactory(this, it) }
    factory { ProductCodeUseCaseFactory(this, it) }
    factory { SyncProductCategoryUseCaseFactory(this, it) }
    factory { ShowcaseCategoryUseCaseFactory(this, it) }
    factory { ShowcaseCreateUseCaseFactory(this, it) }
    factory { ShowcaseUseCaseFactory(this, it) }
    factory { LikeProductUseCaseFactory(this, it) }
    factory { ShowcaseBlocksUseCaseFactory(this, it) }
    factory { ProductInShowcaseUseCaseFactory(this, it) }
    factory { ShowcaseFetchUseCaseFactory(this, it) }
    factory { ShowcaseItemUseCaseFactory(this, it) }
    factory { SyncProductUseCaseFactory(this, it) }
    factory { SyncSellerRevisionUseCaseFactory(this, it) }
    factory { FetchShowcaseUseCaseFactory(this, it) }
    factory { UpdateShowcaseBlocksUseCaseFactory(this, it) }
    factory { ReturnProductUseCaseFactory(this, it) }
    factory { ProductConfigUseCaseFactory(this, it) }
    factory { ShowcaseExistsUseCaseFactory(this, it) }
    factory { ProductDetailUseCaseFactory(this, it) }
    factory { DeleteProductCommentUseCaseFactory(this, it) }
    factory { SyncProductListUseCaseFactory(this, it) }
    factory { RemoveProductFromShowcaseUseCaseFactory(this, it) }
    factory { ProductCommentsUseCaseFactory(this, it) }
    factory { ShowcaseDetailUseCaseFactory(this, it) }
    factory { RequestBuyProductUseCaseFactory(this, it) }
    factory { SyncProductPlacementUseCaseFactory(this, it) }
    factory { SignUpUseCaseFactory(this, it) }
    factory { SyncConversationsUseCaseFactory.create(this, it) }
    factory { SyncMagazineMembersUseCaseFactory(this, it) }
    factory { SyncNearbyMagazinesUseCaseFactory(this, it) }
    factory { SyncNotificationsUseCaseFactory(this, it) }
    factory { SyncUserMagazinesUseCaseFactory(this, it) }
    factory { SyncUserSubscribersUseCaseFactory(this, it) }
    factory { TokenAuthUseCaseFactory(this, it) }
    factory { UpdateNotificationSettingsFactory(this, it) }
    factory { ShareAppsUseCaseFactory.create(this, it) }
    factory { UserDataSyncUseCaseFactory(this, it) }
    factory { GetUrlsUseCaseFactory(this, it) }
    factory { UpdateUserCounterUseCaseFactory.create(this, it) }
    factory { UserDetailsUseCaseFactory(this, it) }
    factory { SyncUsersUseCaseFactory(this, it) }
    factory { UserMagazinesUseCaseFactory(this, it) }
    factory { ApproveSuspendedUserUseCaseFactory(this, it) }
    factory { ResolveUserUseCaseFactory(this, it) }
    factory { SyncUserPostsUseCaseFactory(this, it) }
    factory { SyncUserSubscriptionsUseCaseFactory(this, it) }
    factory { SyncPostConnectsUseCaseFactory(this, it) }
    factory { RemoveSuspendedUserUseCaseFactory(this, it) }
    factory { UserPostsUseCaseFactory(this, it) }
    factory { RestoreUserUseCaseFactory(this, it) }
    factory { GalleryMediaUpdatesFactory.create(this, it) }
    factory { ValidateTokenUseCaseFactory(this, it) }
    factory { VerifyEmailCodeUseCaseFactory(this, it) }
    factory { SignInPhoneVerifyUseCaseFactory(this, it) }
    factory { VerifyPhoneCodeUseCaseFactory(this, it) }

    // The use cases no factory object builds, with the arguments their constructors take.
    factory { FinishAdCampaignUseCase(get(), get()) }
    // SignInWithEmailUseCase is one of four single-dependency entries in this section; the rest
    // take two.
    factory { SignInWithEmailUseCase(get()) }
    factory { AdCampaignRequest(get(), get()) }
    // The currency-package entries from here through WalletAddressUseCase each take two get()
    // arguments, resolved independently each time the use case is built.
    factory { CreateTransactionUseCase(get(), get()) }
    factory { ConfirmWithdrawUseCase(get(), get()) }
    factory { EthWalletInfoUseCase(get(), get()) }
    factory { LoadTransaction(get(), get()) }
    factory { LoadTransactionById(get(), get()) }
    factory { RequestWithdrawUseCase(get(), get()) }
    factory { RequestWalletDisconnectUseCase(get(), get()) }
    factory { SendCurrency(get(), get()) }
    factory { CreateAccountTransactionUseCase(get(), get()) }
    factory { SyncWalletAddress(get(), get()) }
    factory { SyncWalletInfoUseCase(get(), get()) }
    factory { TransactionListUseCase(get(), get()) }
    factory { SyncTransactionsUseCase(get(), get()) }
    factory { PerformWalletDisconnectUseCase(get(), get()) }
    factory { WalletAddressUseCase(get(), get()) }
    // The geo-package types all take two arguments, resolved the same way as the currency ones.
    factory { FetchGeoPlace(get(), get()) }
    factory { GetLastConsultedPlaces(get(), get()) }
    factory { GetNearbyPlaces(get(), get()) }
    factory { SaveGeoPlace(get(), get()) }
    factory { SearchPlaces(get(), get()) }
    // The message use cases take two dependencies each, except SyncMessagesUseCase, which takes
    // one.
    factory { ClearMessagesUseCase(get(), get()) }
    factory { MarkReadMessagesUseCase(get(), get()) }
    factory { SaveDraftMessageUseCase(get(), get()) }
    factory { SyncMessagesUseCase(get()) }
    // The conversation edit and leave use cases come from the conversations subpackage of messages
    // and take two dependencies each.
    factory { EditConversationUseCase(get(), get()) }
    factory { LeaveConversationUseCase(get(), get()) }
    // The connect and delete use cases for magazine and user posts each take two resolved
    // arguments.
    factory { ConnectMagazinePostUseCase(get(), get()) }
    factory { ConnectUserPostUseCase(get(), get()) }
    factory { DeleteMagazinePostUseCase(get(), get()) }
    factory { DeleteUserPostUseCase(get(), get()) }
    factory { UpdateShareItemUseCase(get(), get()) }
    // ChangeSettingsUseCase and SyncSettingsUseCase take one dependency each, whereas
    // PushSettingsUseCase and SettingsListUseCase each take two.
    factory { ChangeSettingsUseCase(get()) }
    factory { PushSettingsUseCase(get(), get()) }
    factory { SettingsListUseCase(get(), get()) }
    factory { SyncSettingsUseCase(get()) }
}
