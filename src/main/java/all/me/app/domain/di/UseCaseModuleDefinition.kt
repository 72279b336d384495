/*
 * Registers the app's use-case classes with Koin, so that any consumer asking for one of these
 * types gets a newly built instance. Koin stores each entry as a factory lambda keyed by the class
 * it returns, and runs it only when that class is requested. Inside the lambda, get() goes back to
 * the same container for the constructor argument, and Kotlin infers that argument's type from the
 * constructor parameter. Control therefore runs from the injection site into the lambda, out to
 * whatever definition supplies the argument, and back with a fresh use case. The module keeps no
 * state of its own, and it must be given to a started Koin application before any of these types
 * can be injected.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.ad.campaigns.AdCampaignDetailsUseCase
import all.me.app.domain.usecase.ad.campaigns.AdCampaignListUseCase
import all.me.app.domain.usecase.ad.campaigns.AdCampaignPriceUseCase
import all.me.app.domain.usecase.ad.campaigns.CreateAdCampaignUseCase
import all.me.app.domain.usecase.ad.campaigns.DeleteAdCampaignUseCase
import all.me.app.domain.usecase.ad.campaigns.GetAdCampaignUseCase
import all.me.app.domain.usecase.ad.campaigns.SyncAdCampaignsUseCase
import all.me.app.domain.usecase.ad.stats.AdStatsPresenceUseCase
import all.me.app.domain.usecase.ad.stats.AdStatsUseCase
import all.me.app.domain.usecase.ads.AdCampaignUseCase
import all.me.app.domain.usecase.ads.LoadAdUseCase
import all.me.app.domain.usecase.ads.AdsListUseCase
import all.me.app.domain.usecase.ads.BooleanFlagUseCase
import all.me.app.domain.usecase.ads.IdBooleanUseCase
import all.me.app.domain.usecase.ads.UserFlagUseCase
import all.me.app.domain.usecase.auth.CheckAuthStateUseCase
import all.me.app.domain.usecase.auth.ConfirmPasswordResetUseCase
import all.me.app.domain.usecase.auth.EmailCodeLoginUseCase
import all.me.app.domain.usecase.auth.EmailLoginUseCase
import all.me.app.domain.usecase.auth.EmailUpdateUseCase
import all.me.app.domain.usecase.auth.EmailVerifyUseCase
import all.me.app.domain.usecase.auth.GetAuthStatusUseCase
import all.me.app.domain.usecase.auth.LogoutUseCase
import all.me.app.domain.usecase.auth.PhoneCodeLoginUseCase
import all.me.app.domain.usecase.auth.PhoneCountriesUseCase
import all.me.app.domain.usecase.auth.PhoneUpdateUseCase
import all.me.app.domain.usecase.auth.PhoneVerificationUseCase
import all.me.app.domain.usecase.auth.RegisterUseCase
import all.me.app.domain.usecase.auth.CheckEmailUseCase
import all.me.app.domain.usecase.auth.SignInEmailUseCase
import all.me.app.domain.usecase.auth.RequestPasswordResetUseCase
import all.me.app.domain.usecase.auth.RequestPhoneCodeUseCase
import all.me.app.domain.usecase.auth.RequestSmsCodeUseCase
import all.me.app.domain.usecase.auth.ResendEmailCodeUseCase
import all.me.app.domain.usecase.auth.SignInUseCase
import all.me.app.domain.usecase.auth.SignUpUseCase
import all.me.app.domain.usecase.auth.TokenAuthUseCase
import all.me.app.domain.usecase.auth.ValidateTokenUseCase
import all.me.app.domain.usecase.auth.VerifyEmailCodeUseCase
import all.me.app.domain.usecase.auth.VerifyPhoneCodeUseCase
import all.me.app.domain.usecase.auth.SignInPhoneVerifyUseCase
import all.me.app.domain.usecase.comments.CommentsListUseCase
import all.me.app.domain.usecase.comments.CommentsUseCase
import all.me.app.domain.usecase.comments.CreateCommentUseCase
import all.me.app.domain.usecase.comments.DeleteCommentUseCase
import all.me.app.domain.usecase.b.ComplainUseCase
import all.me.app.domain.usecase.contacts.ContactExistsUseCase
import all.me.app.domain.usecase.contacts.ContactListExistsUseCase
import all.me.app.domain.usecase.contacts.ContactNamesUseCase
import all.me.app.domain.usecase.contacts.ContactsCountUseCase
import all.me.app.domain.usecase.contacts.ContactsListUseCase
import all.me.app.domain.usecase.contacts.HasContactsUseCase
import all.me.app.domain.usecase.contacts.SyncContactsUseCase
import all.me.app.domain.usecase.currency.AdCampaignRequest
import all.me.app.domain.usecase.currency.CurrencyConversion
import all.me.app.domain.usecase.currency.CurrencyRate
import all.me.app.domain.usecase.currency.EthWalletInfoUseCase
import all.me.app.domain.usecase.currency.LoadTransaction
import all.me.app.domain.usecase.currency.LoadTransactionById
import all.me.app.domain.usecase.currency.RequestPaymentUseCase
import all.me.app.domain.usecase.currency.RequestWalletAddress
import all.me.app.domain.usecase.currency.SendCurrency
import all.me.app.domain.usecase.currency.SubmitCurrencyAmount
import all.me.app.domain.usecase.currency.SyncWalletAddress
import all.me.app.domain.usecase.currency.SyncWalletInfoUseCase
import all.me.app.domain.usecase.currency.TransactionListUseCase
import all.me.app.domain.usecase.currency.TransactionListUseCase2
import all.me.app.domain.usecase.currency.VerifyEthereumWallet
import all.me.app.domain.usecase.currency.WalletAddressUseCase
import all.me.app.domain.usecase.gallery.GalleryFoldersUseCase
import all.me.app.domain.usecase.gallery.GalleryMediaUpdates
import all.me.app.domain.usecase.geo.FetchGeoPlace
import all.me.app.domain.usecase.geo.GetLastConsultedPlaces
import all.me.app.domain.usecase.geo.GetNearbyPlaces
import all.me.app.domain.usecase.geo.SaveGeoPlace
import all.me.app.domain.usecase.geo.SearchPlaces
import all.me.app.domain.usecase.hot.HotFeedPostsUseCase
import all.me.app.domain.usecase.hot.HotMagazineUseCase
import all.me.app.domain.usecase.hot.SyncHotFeedUseCase
import all.me.app.domain.usecase.hot.SyncHotMagazineUseCase
import all.me.app.domain.usecase.magazine.CreateMagazineUseCase
import all.me.app.domain.usecase.magazine.DeleteMagazineUseCase
import all.me.app.domain.usecase.magazine.EditMagazineUseCase
import all.me.app.domain.usecase.magazine.GetMagazineUseCase
import all.me.app.domain.usecase.magazine.LoadMagazinesUseCase
import all.me.app.domain.usecase.magazine.LoadNearbyMagazinesUseCase
import all.me.app.domain.usecase.magazine.LoadUserMagazinesUseCase
import all.me.app.domain.usecase.magazine.MagazineDetailUseCase
import all.me.app.domain.usecase.magazine.MagazinePostsUseCase
import all.me.app.domain.usecase.magazine.RecoverMagazineUseCase
import all.me.app.domain.usecase.magazine.SyncMagazinePageUseCase
import all.me.app.domain.usecase.magazine.SyncMagazineUseCase
import all.me.app.domain.usecase.magazine.SyncMagazinesUseCase
import all.me.app.domain.usecase.magazine.SyncNearbyMagazinesUseCase
import all.me.app.domain.usecase.magazine.SyncUserMagazinesPageUseCase
import all.me.app.domain.usecase.magazine.SyncUserMagazinesUseCase
import all.me.app.domain.usecase.magazine.UpdateMagazinePostUseCase
import all.me.app.domain.usecase.magazine.UserMagazinesUseCase
import all.me.app.domain.usecase.messages.MarkDeliveredUseCase
import all.me.app.domain.usecase.messages.MessageCompositeUseCase
import all.me.app.domain.usecase.messages.MessageShareUseCase
import all.me.app.domain.usecase.messages.MessageUseCase
import all.me.app.domain.usecase.messages.MessagesSendUseCase
import all.me.app.domain.usecase.messages.MessagesUseCase
import all.me.app.domain.usecase.messages.MessagesUseCase2
import all.me.app.domain.usecase.messages.MessagesUseCase3
import all.me.app.domain.usecase.messages.MessagesUseCase4
import all.me.app.domain.usecase.messages.MessagesUseCase5
import all.me.app.domain.usecase.messages.SendMessageUseCase
import all.me.app.domain.usecase.messages.conversations.ConversationUseCase
import all.me.app.domain.usecase.messages.conversations.ConversationsListUseCase
import all.me.app.domain.usecase.messages.conversations.CreateConversationUseCase
import all.me.app.domain.usecase.messages.conversations.EditConversationUseCase
import all.me.app.domain.usecase.messages.conversations.GetOrCreateDialogUseCase
import all.me.app.domain.usecase.messages.conversations.LeaveConversationUseCase
import all.me.app.domain.usecase.messages.conversations.SyncConversationInfoUseCase
import all.me.app.domain.usecase.messages.conversations.SyncConversationsUseCase
import all.me.app.domain.usecase.messages.socket.SendUserActionUseCase
import all.me.app.domain.usecase.messages.socket.SetConversationActionUseCase
import all.me.app.domain.usecase.messages.socket.SocketConversationUpdateUseCase
import all.me.app.domain.usecase.messages.socket.SocketConversationUserActionUseCase
import all.me.app.domain.usecase.messages.socket.SocketConversationUsersChangeUseCase
import all.me.app.domain.usecase.messages.socket.SocketMessageDeletedUseCase
import all.me.app.domain.usecase.messages.socket.SocketMessageDeliveredUseCase
import all.me.app.domain.usecase.messages.socket.SocketMessageSeenUseCase
import all.me.app.domain.usecase.messages.socket.SocketMessagingCompositeUseCase
import all.me.app.domain.usecase.messages.socket.SocketNewMessagesUseCase
import all.me.app.domain.usecase.messages.socket.SocketUserOnlineStatusChangeUseCase
import all.me.app.domain.usecase.nearby.NearbyPostsUseCase
import all.me.app.domain.usecase.nearby.NewsUseCase
import all.me.app.domain.usecase.nearby.SyncNearbyPostsUseCase
import all.me.app.domain.usecase.nearby.SyncNewsUseCase
import all.me.app.domain.usecase.notification.CheckNotificationEnabled
import all.me.app.domain.usecase.notification.GetNotifications
import all.me.app.domain.usecase.notification.SendNotificationSetting
import all.me.app.domain.usecase.notification.SyncNotification
import all.me.app.domain.usecase.notification.UpdateNotificationSettings
import all.me.app.domain.usecase.notify.NotifyPostUseCase
import all.me.app.domain.usecase.posts.GetPostUseCase
import all.me.app.domain.usecase.posts.SyncPostUseCase
import all.me.app.domain.usecase.posts.SyncUserPostUseCase
import all.me.app.domain.usecase.posts.like.LikeMagazinePostUseCase
import all.me.app.domain.usecase.posts.like.LikeUserPostUseCase
import all.me.app.domain.usecase.posts.magazine.MagazinePostEditUseCase
import all.me.app.domain.usecase.posts.magazine.MagazinePostRemoveUseCase
import all.me.app.domain.usecase.posts.magazine.MagazinePostSaveUseCase
import all.me.app.domain.usecase.posts.magazine.MagazinePostSyncUseCase
import all.me.app.domain.usecase.posts.share.ShareCountUseCase
import all.me.app.domain.usecase.posts.share.ShareItemsUseCase
import all.me.app.domain.usecase.posts.share.ShareToRecipientsUseCase
import all.me.app.domain.usecase.posts.share.SyncShareItemUseCase
import all.me.app.domain.usecase.posts.share.UpdateShareItemUseCase
import all.me.app.domain.usecase.posts.v2.CreateOrUpdatePostUseCase
import all.me.app.domain.usecase.c.FetchSettingsUseCase
import all.me.app.domain.usecase.showcase.CreateProductCommentUseCase
import all.me.app.domain.usecase.showcase.CreateProductReviewUseCase
import all.me.app.domain.usecase.showcase.FetchShowcaseUseCase
import all.me.app.domain.usecase.showcase.LikeProductUseCase
import all.me.app.domain.usecase.showcase.ProductCodeUseCase
import all.me.app.domain.usecase.showcase.ProductCommentsUseCase
import all.me.app.domain.usecase.showcase.ProductConfigUseCase
import all.me.app.domain.usecase.showcase.ProductDetailUseCase
import all.me.app.domain.usecase.showcase.ProductInShowcaseUseCase
import all.me.app.domain.usecase.showcase.ProductReviewUseCase
import all.me.app.domain.usecase.showcase.ProductUsersUseCase
import all.me.app.domain.usecase.showcase.SellerReviewUseCase
import all.me.app.domain.usecase.showcase.ShowcaseBlocksUseCase
import all.me.app.domain.usecase.showcase.ShowcaseDetailUseCase
import all.me.app.domain.usecase.showcase.ShowcaseExistsUseCase
import all.me.app.domain.usecase.showcase.ShowcaseIdUseCase
import all.me.app.domain.usecase.showcase.ShowcaseNameUseCase
import all.me.app.domain.usecase.showcase.ShowcaseProductsUseCase
import all.me.app.domain.usecase.showcase.ShowcaseRemoveUseCase
import all.me.app.domain.usecase.showcase.ShowcaseToggleUseCase
import all.me.app.domain.usecase.showcase.ShowcaseUseCase
import all.me.app.domain.usecase.showcase.SyncProductCollectionUseCase
import all.me.app.domain.usecase.showcase.SyncProductListUseCase
import all.me.app.domain.usecase.showcase.SyncProductPlacementUseCase
import all.me.app.domain.usecase.showcase.SyncProductUseCase
import all.me.app.domain.usecase.showcase.SyncSellerRevisionUseCase
import all.me.app.domain.usecase.showcase.UpdateShowcaseBlocksUseCase
import all.me.app.domain.usecase.showcase.create.CreateProductUseCase
import all.me.app.domain.usecase.showcase.create.ShowcaseCategoryUseCase
import all.me.app.domain.usecase.showcase.create.SyncProductCategoryUseCase
import all.me.app.domain.usecase.showcase.search.SearchProductsUseCase
import all.me.app.domain.usecase.showcase.search.SyncProductsUseCase
import all.me.app.domain.usecase.time.UtcTimeUseCase
import all.me.app.domain.usecase.upload.ConvertOrUploadImageUseCase
import all.me.app.domain.usecase.user.ChangeAccountUseCase
import all.me.app.domain.usecase.user.ChangeAccountUseCase2
import all.me.app.domain.usecase.user.ChangeProfileUseCase
import all.me.app.domain.usecase.user.ChangeSettingsUseCase
import all.me.app.domain.usecase.user.ChangeUserBusUseCase
import all.me.app.domain.usecase.user.DeleteUserUseCase
import all.me.app.domain.usecase.user.ExportUserUseCase
import all.me.app.domain.usecase.user.FetchUserProfileUseCase
import all.me.app.domain.usecase.user.FetchUsersUseCase
import all.me.app.domain.usecase.user.GetCurrentUserUseCase
import all.me.app.domain.usecase.user.GetNotificationCountUseCase
import all.me.app.domain.usecase.user.GetUrlsUseCase
import all.me.app.domain.usecase.user.LoadMagazineContactsUseCase
import all.me.app.domain.usecase.user.LoadMagazineMembersUseCase
import all.me.app.domain.usecase.user.LoadNearbyUsersUseCase
import all.me.app.domain.usecase.user.LoadPostConnectsUseCase
import all.me.app.domain.usecase.user.LoadPostLikesUseCase
import all.me.app.domain.usecase.user.LoadUserSubscribersUseCase
import all.me.app.domain.usecase.user.LoadUserSubscriptionsUseCase
import all.me.app.domain.usecase.user.LockUserUseCase
import all.me.app.domain.usecase.user.PushSettingsUseCase
import all.me.app.domain.usecase.user.ResolveUserUseCase
import all.me.app.domain.usecase.user.RestoreUserUseCase
import all.me.app.domain.usecase.user.SaveLocationUseCase
import all.me.app.domain.usecase.user.SearchUsersUseCase
import all.me.app.domain.usecase.user.SettingsListUseCase
import all.me.app.domain.usecase.user.ShareAppsUseCase
import all.me.app.domain.usecase.user.SyncMagazineContactsUseCase
import all.me.app.domain.usecase.user.SyncMagazineMembersUseCase
import all.me.app.domain.usecase.user.SyncNearbyUsersUseCase
import all.me.app.domain.usecase.user.SyncNotificationsUseCase
import all.me.app.domain.usecase.user.SyncPostConnectsUseCase
import all.me.app.domain.usecase.user.SyncPostLikesUseCase
import all.me.app.domain.usecase.user.SyncSettingsUseCase
import all.me.app.domain.usecase.user.SyncUserPostsUseCase
import all.me.app.domain.usecase.user.SyncUserSubscribersUseCase
import all.me.app.domain.usecase.user.SyncUserSubscriptionsUseCase
import all.me.app.domain.usecase.user.SyncUserUseCase
import all.me.app.domain.usecase.user.SyncUsersUseCase
import all.me.app.domain.usecase.user.UpdateUserCounterUseCase
import all.me.app.domain.usecase.user.UpdateUserProfileUseCase
import all.me.app.domain.usecase.user.UserDetailsUseCase
import all.me.app.domain.usecase.user.UserPostsUseCase
import all.me.app.domain.usecase.user.suspension.ApproveSuspendedUserUseCase
import all.me.app.domain.usecase.user.suspension.PostPushTokenUseCase
import all.me.app.domain.usecase.user.suspension.RemoveSuspendedUserUseCase

import org.koin.dsl.module

/** DI module for use cases; every use case is registered as a factory. */
val UseCaseModule = module {

    // Koin keys every definition by the class the lambda returns, so the order of entries and the
    // blank-line groups mean nothing for lookup, and moving an entry from one group to another
    // changes nothing at runtime. Because these are factories, two requests for AdsListUseCase,
    // say from two screens, yield two distinct objects, each built with its own call to get(). Any
    // state the two share can come only from the argument that get() returns, and that argument's
    // own definition sets its lifetime.
    factory { AdsListUseCase(get()) }
    factory { UserFlagUseCase(get()) }
    factory { BooleanFlagUseCase(get()) }
    factory { AdCampaignUseCase(get()) }
    factory { LoadAdUseCase(get()) }
    factory { IdBooleanUseCase(get()) }

    // None of these lambdas runs when the module is declared or loaded. If no loaded definition
    // exists for the argument type that get() asks for, or if a constructor throws, the failure
    // shows up where the use case is requested, for example when a screen first injects
    // CreateCommentUseCase, and not at application start.
    factory { CreateCommentUseCase(get()) }
    factory { CommentsListUseCase(get()) }
    factory { CommentsUseCase(get()) }
    factory { DeleteCommentUseCase(get()) }

    // Each entry calls its constructor with one positional argument from get(). If a constructor
    // gains a required second parameter, the call stops compiling until the entry adds another
    // get(). A new parameter with a default value leaves the entry unchanged and never reaches
    // Koin.
    factory { ComplainUseCase(get()) }

    // get() takes no explicit type argument here, so Kotlin infers it from the constructor
    // parameter. If that parameter is declared as an interface, Koin looks for a definition bound
    // to the interface type. A definition registered only under an implementation class would not
    // match it, and resolving SendMessageUseCase would then fail.
    factory { SendMessageUseCase(get()) }
    factory { MessageShareUseCase(get()) }
    factory { MessageCompositeUseCase(get()) }
    // MessagesUseCase2 through MessagesUseCase5 and the unnumbered MessagesUseCase are five
    // separate classes, each with its own entry. Asking for MessagesUseCase2 runs only this lambda
    // and never one of the others.
    factory { MessagesUseCase2(get()) }
    factory { MessagesSendUseCase(get()) }
    factory { MessagesUseCase3(get()) }
    factory { MarkDeliveredUseCase(get()) }
    factory { MessagesUseCase4(get()) }
    factory { MessagesUseCase5(get()) }
    // None of these lambdas reads the injection parameters that Koin hands to a definition. A
    // value passed with parametersOf at the injection site is therefore ignored, and runtime
    // values such as a conversation id have to reach these objects after they are built.
    factory { EditConversationUseCase(get()) }
    factory { LeaveConversationUseCase(get()) }
    factory { ConversationsListUseCase(get()) }
    factory { SyncConversationInfoUseCase(get()) }
    factory { SyncConversationsUseCase(get()) }
    factory { CreateConversationUseCase(get()) }
    factory { ConversationUseCase(get()) }
    factory { GetOrCreateDialogUseCase(get()) }
    factory { MessageUseCase(get()) }
    // Each socket entry is a factory, so two consumers that inject SocketNewMessagesUseCase hold
    // different objects. Whether their work touches common data depends only on the argument that
    // get() supplies, not on anything in this module.
    factory { SocketConversationUpdateUseCase(get()) }
    factory { SocketConversationUserActionUseCase(get()) }
    factory { SocketConversationUsersChangeUseCase(get()) }
    factory { SocketMessageDeletedUseCase(get()) }
    factory { SocketMessageDeliveredUseCase(get()) }
    factory { SocketMessageSeenUseCase(get()) }
    factory { SocketNewMessagesUseCase(get()) }
    factory { SocketUserOnlineStatusChangeUseCase(get()) }
    // Koin resolves SocketMessagingCompositeUseCase on its own, apart from the socket entries
    // above. If one of those classes is its constructor parameter type, get() builds a new one for
    // it rather than sharing one held by another consumer.
    factory { SocketMessagingCompositeUseCase(get()) }
    factory { SetConversationActionUseCase(get()) }
    factory { SendUserActionUseCase(get()) }

    // Entries with identical bodies, such as these two like use cases, can still resolve different
    // arguments. The type that each get() asks for comes from that class's constructor, not from
    // the text of the lambda.
    factory { LikeMagazinePostUseCase(get()) }
    factory { LikeUserPostUseCase(get()) }
    factory { SyncPostUseCase(get()) }
    factory { GetPostUseCase(get()) }
    factory { SyncUserPostUseCase(get()) }
    factory { MagazinePostSyncUseCase(get()) }
    factory { MagazinePostEditUseCase(get()) }
    factory { MagazinePostSaveUseCase(get()) }
    factory { MagazinePostRemoveUseCase(get()) }

    // These come from the ad.campaigns and ad.stats packages, while AdCampaignUseCase in the first
    // group comes from ads. Koin keys by the fully qualified class, so classes with similar names
    // in different packages never replace one another.
    factory { CreateAdCampaignUseCase(get()) }
    factory { GetAdCampaignUseCase(get()) }
    factory { SyncAdCampaignsUseCase(get()) }
    factory { AdCampaignListUseCase(get()) }
    factory { AdCampaignDetailsUseCase(get()) }
    factory { DeleteAdCampaignUseCase(get()) }
    factory { AdCampaignPriceUseCase(get()) }
    factory { AdStatsUseCase(get()) }
    factory { AdStatsPresenceUseCase(get()) }

    // NotifyPostUseCase is resolved like the rest: one get() for its single constructor argument,
    // run anew on each request.
    factory { NotifyPostUseCase(get()) }

    // A flow that needs several of these, such as RequestPhoneCodeUseCase and then
    // VerifyPhoneCodeUseCase, injects each one separately and gets a new object for each. Nothing
    // in this module carries state from one step to the next through these objects.
    factory { RegisterUseCase(get()) }
    factory { EmailCodeLoginUseCase(get()) }
    factory { SignInUseCase(get()) }
    factory { PhoneVerificationUseCase(get()) }
    factory { RequestPasswordResetUseCase(get()) }
    factory { EmailLoginUseCase(get()) }
    factory { RequestPhoneCodeUseCase(get()) }
    factory { GetAuthStatusUseCase(get()) }
    factory { EmailUpdateUseCase(get()) }
    factory { PhoneUpdateUseCase(get()) }
    factory { VerifyPhoneCodeUseCase(get()) }
    // Auth countries and phone login
    factory { PhoneCountriesUseCase(get()) }
    factory { PhoneCodeLoginUseCase(get()) }
    factory { ResendEmailCodeUseCase(get()) }
    factory { EmailVerifyUseCase(get()) }
    // SignInPhoneVerifyUseCase and VerifyPhoneCodeUseCase are separate types. A caller receives one
    // or the other only by the type it asks for, never by name.
    factory { SignInPhoneVerifyUseCase(get()) }
    // CheckEmailUseCase and SignInEmailUseCase are distinct keys, so injecting one never hands out
    // the other, even though both take a single get() argument.
    factory { CheckEmailUseCase(get()) }
    factory { RequestSmsCodeUseCase(get()) }
    factory { SignInEmailUseCase(get()) }
    factory { ConfirmPasswordResetUseCase(get()) }
    factory { SignUpUseCase(get()) }
    factory { VerifyEmailCodeUseCase(get()) }
    factory { ValidateTokenUseCase(get()) }
    // LogoutUseCase and TokenAuthUseCase are factories too, so injection never returns an instance
    // that another consumer has already used. Every consumer starts from a newly built object.
    factory { LogoutUseCase(get()) }
    factory { TokenAuthUseCase(get()) }

    // These come from the notification package and are separate from SyncNotificationsUseCase and
    // GetNotificationCountUseCase in the user group. SyncNotification and SyncNotificationsUseCase
    // are different keys and never stand in for each other.
    factory { UpdateNotificationSettings(get()) }
    factory { CheckNotificationEnabled(get()) }
    factory { SyncNotification(get()) }
    factory { GetNotifications(get()) }
    factory { SendNotificationSetting(get()) }

    // Media & Gallery
    factory { GalleryFoldersUseCase(get()) }
    factory { GalleryMediaUpdates(get()) }

    // A consumer that injects several contact use cases, such as ContactsCountUseCase and
    // ContactsListUseCase, triggers one lambda and one get() per object. Each get() resolves its
    // own constructor's argument type.
    factory { ContactNamesUseCase(get()) }
    factory { ContactExistsUseCase(get()) }
    factory { SyncContactsUseCase(get()) }
    factory { ContactsCountUseCase(get()) }
    factory { HasContactsUseCase(get()) }
    factory { ContactListExistsUseCase(get()) }
    factory { ContactsListUseCase(get()) }

    // CreateOrUpdatePostUseCase is imported from the posts.v2 package, and Koin keys it by that
    // full class. A class with the same simple name in another package would need its own entry
    // and would not be found through this one.
    factory { CreateOrUpdatePostUseCase(get()) }

    // This group mixes classes from the user, user.suspension and auth packages, for example
    // CheckAuthStateUseCase and PostPushTokenUseCase. Their place among the user entries has no
    // effect on how they are resolved.
    factory { GetNotificationCountUseCase(get()) }
    factory { ExportUserUseCase(get()) }
    factory { ChangeUserBusUseCase(get()) }
    factory { SyncNearbyUsersUseCase(get()) }
    // ChangeAccountUseCase2 and ChangeAccountUseCase, registered further down, are distinct
    // classes with independent entries. Requesting one never yields the other.
    factory { ChangeAccountUseCase2(get()) }
    factory { CheckAuthStateUseCase(get()) }
    factory { SaveLocationUseCase(get()) }
    factory { LoadMagazineContactsUseCase(get()) }
    factory { UpdateUserProfileUseCase(get()) }
    factory { SyncPostLikesUseCase(get()) }
    factory { GetCurrentUserUseCase(get()) }
    factory { LoadPostLikesUseCase(get()) }
    factory { ChangeProfileUseCase(get()) }
    factory { LoadNearbyUsersUseCase(get()) }
    factory { FetchUsersUseCase(get()) }
    factory { SyncMagazineContactsUseCase(get()) }
    factory { FetchUserProfileUseCase(get()) }
    factory { GetUrlsUseCase(get()) }
    factory { RestoreUserUseCase(get()) }
    factory { SyncPostConnectsUseCase(get()) }
    factory { UserDetailsUseCase(get()) }
    factory { UserPostsUseCase(get()) }
    factory { SyncUserPostsUseCase(get()) }
    factory { SyncUserUseCase(get()) }
    factory { SyncUserSubscriptionsUseCase(get()) }
    factory { ApproveSuspendedUserUseCase(get()) }
    factory { RemoveSuspendedUserUseCase(get()) }
    factory { PostPushTokenUseCase(get()) }
    factory { SyncUsersUseCase(get()) }
    factory { ResolveUserUseCase(get()) }
    factory { SyncUserSubscribersUseCase(get()) }
    factory { LoadPostConnectsUseCase(get()) }
    factory { DeleteUserUseCase(get()) }
    factory { SyncNotificationsUseCase(get()) }
    factory { ChangeAccountUseCase(get()) }
    factory { LoadMagazineMembersUseCase(get()) }
    factory { LockUserUseCase(get()) }
    factory { SyncMagazineMembersUseCase(get()) }
    factory { LoadUserSubscriptionsUseCase(get()) }
    factory { LoadUserSubscribersUseCase(get()) }
    factory { SearchUsersUseCase(get()) }

    // The magazine entries include separate Load, Sync and paged Sync classes, and each is its own
    // key. A consumer that needs both loading and syncing for the same list injects two objects,
    // each built through its own get().
    factory { GetMagazineUseCase(get()) }
    factory { MagazinePostsUseCase(get()) }
    factory { MagazineDetailUseCase(get()) }
    factory { CreateMagazineUseCase(get()) }
    factory { LoadUserMagazinesUseCase(get()) }
    factory { SyncUserMagazinesPageUseCase(get()) }
    factory { SyncMagazinePageUseCase(get()) }
    factory { UpdateMagazinePostUseCase(get()) }
    factory { SyncUserMagazinesUseCase(get()) }
    factory { SyncNearbyMagazinesUseCase(get()) }
    factory { LoadNearbyMagazinesUseCase(get()) }
    factory { LoadMagazinesUseCase(get()) }
    factory { SyncMagazinesUseCase(get()) }
    factory { RecoverMagazineUseCase(get()) }
    factory { SyncMagazineUseCase(get()) }
    factory { UserMagazinesUseCase(get()) }
    factory { DeleteMagazineUseCase(get()) }
    factory { EditMagazineUseCase(get()) }

    // The hot-feed entries follow the same pattern: a new object per request, with a constructor
    // argument resolved at that moment.
    factory { SyncHotMagazineUseCase(get()) }
    factory { HotMagazineUseCase(get()) }
    factory { HotFeedPostsUseCase(get()) }
    factory { SyncHotFeedUseCase(get()) }

    // This is the largest group, and each entry still passes one get(). Each of these classes is
    // built from a single constructor argument taken from the container when it is requested.
    factory { SyncProductUseCase(get()) }
    factory { SyncProductPlacementUseCase(get()) }
    factory { FetchShowcaseUseCase(get()) }
    factory { ProductDetailUseCase(get()) }
    factory { CreateProductCommentUseCase(get()) }
    factory { UpdateShowcaseBlocksUseCase(get()) }
    factory { SyncProductCollectionUseCase(get()) }
    factory { ShowcaseUseCase(get()) }
    factory { ShowcaseDetailUseCase(get()) }
    factory { SyncProductListUseCase(get()) }
    factory { SellerReviewUseCase(get()) }
    factory { ProductCommentsUseCase(get()) }
    factory { LikeProductUseCase(get()) }
    factory { ShowcaseExistsUseCase(get()) }
    factory { SearchProductsUseCase(get()) }
    factory { SyncProductsUseCase(get()) }
    factory { ShowcaseNameUseCase(get()) }
    factory { ProductInShowcaseUseCase(get()) }
    factory { ShowcaseRemoveUseCase(get()) }
    factory { ProductCodeUseCase(get()) }
    factory { SyncSellerRevisionUseCase(get()) }
    factory { ProductUsersUseCase(get()) }
    factory { CreateProductReviewUseCase(get()) }
    factory { ProductConfigUseCase(get()) }
    factory { ShowcaseProductsUseCase(get()) }
    factory { ShowcaseToggleUseCase(get()) }
    factory { ProductReviewUseCase(get()) }
    // CreateProductUseCase, SyncProductCategoryUseCase and ShowcaseCategoryUseCase come from
    // showcase.create, as the search classes above come from showcase.search. The package plays no
    // part in lookup beyond making the class distinct.
    factory { CreateProductUseCase(get()) }
    factory { SyncProductCategoryUseCase(get()) }
    factory { ShowcaseCategoryUseCase(get()) }
    factory { ShowcaseBlocksUseCase(get()) }
    factory { ShowcaseIdUseCase(get()) }

    // The nearby-post and news entries resolve lazily like the others, so a missing argument
    // definition surfaces only when one of them is first requested.
    factory { SyncNearbyPostsUseCase(get()) }
    factory { NearbyPostsUseCase(get()) }
    factory { SyncNewsUseCase(get()) }
    factory { NewsUseCase(get()) }

    // The geo classes drop the UseCase suffix, but Koin does not depend on naming and resolves
    // them like every other entry.
    factory { GetNearbyPlaces(get()) }
    factory { SaveGeoPlace(get()) }
    factory { FetchGeoPlace(get()) }
    factory { SearchPlaces(get()) }
    factory { GetLastConsultedPlaces(get()) }

    // TransactionListUseCase and TransactionListUseCase2 are separate classes with separate
    // entries. Requesting TransactionListUseCase runs only its own lambda and never the numbered
    // one.
    factory { RequestWalletAddress(get()) }
    factory { SubmitCurrencyAmount(get()) }
    factory { RequestPaymentUseCase(get()) }
    factory { TransactionListUseCase2(get()) }
    factory { CurrencyConversion(get()) }
    factory { EthWalletInfoUseCase(get()) }
    factory { CurrencyRate(get()) }
    factory { TransactionListUseCase(get()) }
    factory { SendCurrency(get()) }
    factory { VerifyEthereumWallet(get()) }
    // AdCampaignRequest is imported from the currency package and registered with the currency
    // entries. It is a different class from the ad.campaigns types such as
    // CreateAdCampaignUseCase, so each resolves only its own definition.
    factory { AdCampaignRequest(get()) }
    factory { SyncWalletInfoUseCase(get()) }
    factory { WalletAddressUseCase(get()) }
    factory { LoadTransactionById(get()) }
    factory { LoadTransaction(get()) }
    factory { SyncWalletAddress(get()) }

    // ConvertOrUploadImageUseCase gets a fresh instance per request, so concurrent consumers do
    // not share an object through this module.
    factory { ConvertOrUploadImageUseCase(get()) }

    // SyncSettingsUseCase here and FetchSettingsUseCase at the end are different classes from
    // different packages, and only FetchSettingsUseCase is built without an argument.
    factory { SyncSettingsUseCase(get()) }
    factory { SettingsListUseCase(get()) }
    factory { PushSettingsUseCase(get()) }
    factory { ChangeSettingsUseCase(get()) }
    factory { ShareAppsUseCase(get()) }
    factory { UpdateUserCounterUseCase(get()) }

    // The share entries resolve one argument each. Injecting ShareItemsUseCase and
    // UpdateShareItemUseCase together builds two objects and runs two independent get() calls.
    factory { ShareItemsUseCase(get()) }
    factory { UpdateShareItemUseCase(get()) }
    factory { SyncShareItemUseCase(get()) }
    factory { ShareToRecipientsUseCase(get()) }
    factory { ShareCountUseCase(get()) }

    // UtcTimeUseCase and FetchSettingsUseCase are the only entries built without get(). A missing
    // definition elsewhere in the container cannot make them fail to resolve.
    factory { UtcTimeUseCase() }
    factory { FetchSettingsUseCase() }
    // MessagesUseCase sits apart from the other message entries but resolves the same way. Its
    // place after the no-argument entries has no effect on when or how it is built.
    factory { MessagesUseCase(get()) }
}
