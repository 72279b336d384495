/*
 * Registers data-layer types in the Koin module passed in, using Koin's low-level definition API
 * instead of the single DSL. Every block follows the same four steps: fetch a factory value,
 * create a BeanDefinition for one class, set its definition and kind, then call declareDefinition
 * on the module. There are 47 declarations, in per-feature groups of three, except the
 * conversation-check group, which has two. No object is built here; each type is created only when
 * something first asks Koin for it, and then shared.
 */
package all.me.app.data.di

import all.me.app.data.repository.ad.AdLocalDataStore
import all.me.app.data.repository.ad.AdRemoteDataStore
import all.me.app.data.repository.ad.AdRepository
import all.me.app.data.repository.ad_campaign.IAdCampaignLocalDataStore
import all.me.app.data.repository.ad_campaign.IAdCampaignRemoteDataStore
import all.me.app.data.repository.ad_campaign.AdCampaignRepository
import all.me.app.data.repository.chat.ChatLocalSource
import all.me.app.data.repository.chat.ChatRemoteSource
import all.me.app.data.repository.chat.ChatStore
import all.me.app.data.repository.comment.CommentLocalDataStore
import all.me.app.data.repository.comment.CommentRepository
import all.me.app.data.repository.comment.RemoteCommentDataStore
import all.me.app.data.repository.contacts.ContactLocalDataStore
import all.me.app.data.repository.contacts.ContactRemoteDataStore
import all.me.app.data.repository.contacts.ContactRepository
import all.me.app.data.repository.conversation.ConversationCheckApi
import all.me.app.data.repository.conversation.ConversationCheckSource
import all.me.app.data.repository.place.PlaceDataSource
import all.me.app.data.repository.place.PlaceLocalDataSource
import all.me.app.data.repository.place.PlaceRemoteDataSource
import all.me.app.data.repository.magazine.IMagazineLocalDataStore
import all.me.app.data.repository.magazine.IMagazineRemoteDataStore
import all.me.app.data.repository.magazine.IMagazineRepository
import all.me.app.data.repository.news.NewsDataSource
import all.me.app.data.repository.news.NewsLocalDataSource
import all.me.app.data.repository.news.NewsRemoteDataSource
import all.me.app.data.repository.notification.NotificationLocalDataStore
import all.me.app.data.repository.notification.NotificationRemoteDataStore
import all.me.app.data.repository.notification.NotificationRepository
import all.me.app.data.repository.phonecountry.AuthRemoteDataStore
import all.me.app.data.repository.phonecountry.PhoneCountryLocalDataStore
import all.me.app.data.repository.phonecountry.PhoneCountryRepository
import all.me.app.data.repository.posts.IPostsLocalDataStore
import all.me.app.data.repository.posts.IPostsQueryStore
import all.me.app.data.repository.posts.IPostsRemoteDataStore
import all.me.app.data.repository.share.ShareLocalDataStore
import all.me.app.data.repository.share.ShareRemoteDataStore
import all.me.app.data.repository.share.ShareRepository
import all.me.app.data.repository.showcase.IShowcaseLocalDataStore
import all.me.app.data.repository.showcase.ShowcaseDataStore
import all.me.app.data.repository.showcase.ShowcaseRemoteDataStore
import all.me.app.data.repository.transaction.TransactionLocalDataStore
import all.me.app.data.repository.transaction.TransactionRemoteDataStore
import all.me.app.data.repository.transaction.TransactionRepository
import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.data.repository.user.IUserLocalDataStore
import all.me.app.data.repository.user.IUserRelationsDataStore
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.Module

// Registers the data-layer repositories and data stores as Koin singletons.
object DataModuleDefinitions : Function1<Module, Unit> {
    /**
     * Implementing Function1<Module, Unit> lets this object be passed wherever a Module.() -> Unit
     * block is accepted, because Kotlin treats those two function types as interchangeable. run
     * makes the module the receiver, so each bare declareDefinition call adds to that module, and
     * the expression body yields Unit.
     */
    override fun invoke(module: Module) = module.run {
        // The .instance value, not the factory object itself, serves as the definition here.
        // Whichever value is used must be the function Koin calls with the resolving scope and
        // parameters to produce an AdRepository.
        val factory = AdRepositoryFactory.instance
        // The two nulls are the qualifier and the scope name. With no qualifier, consumers get
        // this bean by type alone; with no scope name, it sits at root level rather than in a
        // named scope. No secondary types are bound, so only a lookup for AdRepository::class
        // finds it.
        val instanceInfo = BeanDefinition<AdRepository>(null, null, AdRepository::class)
        instanceInfo.definition = factory
        // Kind.Single makes Koin run the factory once, on the first request, and hand that same
        // object to every later lookup. Kind.Factory would instead build a new object on each
        // lookup.
        instanceInfo.kind = Kind.Single

        // Options(false, false) turns off createdAtStart and override. The repository is therefore
        // not built when Koin starts, and this definition may not replace another one for the same
        // type and qualifier.
        this.declareDefinition(instanceInfo, Options(false, false))
        // Every definition here is lazy, so the order of these declarations does not decide the
        // order in which objects are created. Resolving the remote store before or after the
        // repository gives the same result.
        val judge = AdsRemoteDataStoreFactory.instance
        val instanceInfo2 = BeanDefinition<AdRemoteDataStore>(null, null, AdRemoteDataStore::class)
        instanceInfo2.definition = judge
        instanceInfo2.kind = Kind.Single

        this.declareDefinition(instanceInfo2, Options(false, false))
        // Unlike the two above, this factory is used as the object itself, without .instance. The
        // object must therefore be a value of Koin's definition function type in its own right.
        val factory2 = AdsLocalDataStoreFactory
        val instanceInfo3 = BeanDefinition<AdLocalDataStore>(null, null, AdLocalDataStore::class)
        instanceInfo3.definition = factory2
        instanceInfo3.kind = Kind.Single

        this.declareDefinition(instanceInfo3, Options(false, false))
        // This group is registered as IUserExtendedLocalDataStore, IUserRelationsDataStore and
        // IUserLocalDataStore. Koin resolves by the class given to BeanDefinition, not by the
        // factory's name, so consumers must ask for these interface types.
        val factory3 = UserRepositoryFactory
        val instanceInfo4 = BeanDefinition<IUserExtendedLocalDataStore>(null, null, IUserExtendedLocalDataStore::class)
        instanceInfo4.definition = factory3
        instanceInfo4.kind = Kind.Single

        this.declareDefinition(instanceInfo4, Options(false, false))
        val factory4 = UserRemoteDataStoreFactory
        val instanceInfo5 = BeanDefinition<IUserRelationsDataStore>(null, null, IUserRelationsDataStore::class)
        instanceInfo5.definition = factory4
        instanceInfo5.kind = Kind.Single

        this.declareDefinition(instanceInfo5, Options(false, false))
        val factory5 = UserLocalDataStoreFactory
        val instanceInfo6 = BeanDefinition<IUserLocalDataStore>(null, null, IUserLocalDataStore::class)
        instanceInfo6.definition = factory5
        instanceInfo6.kind = Kind.Single

        this.declareDefinition(instanceInfo6, Options(false, false))
        // All three magazine entries are bound to interface types. Whatever concrete object a
        // factory returns is served to anyone requesting that interface.
        val factory6 = MagazineRepositoryFactory
        val instanceInfo7 = BeanDefinition<IMagazineRepository>(null, null, IMagazineRepository::class)
        instanceInfo7.definition = factory6
        instanceInfo7.kind = Kind.Single

        this.declareDefinition(instanceInfo7, Options(false, false))
        val factory7 = MagazineRemoteRepositoryFactory
        val instanceInfo8 = BeanDefinition<IMagazineRemoteDataStore>(null, null, IMagazineRemoteDataStore::class)
        instanceInfo8.definition = factory7
        instanceInfo8.kind = Kind.Single

        this.declareDefinition(instanceInfo8, Options(false, false))
        val factory8 = MagazineLocalDataStoreFactory
        val instanceInfo9 = BeanDefinition<IMagazineLocalDataStore>(null, null, IMagazineLocalDataStore::class)
        instanceInfo9.definition = factory8
        instanceInfo9.kind = Kind.Single

        this.declareDefinition(instanceInfo9, Options(false, false))
        // The notification group goes back to .instance values for all three definitions. The
        // bound classes are the concrete repository and store types named in the imports.
        val factory9 = NotificationRepositoryFactory.instance
        val instanceInfo10 = BeanDefinition<NotificationRepository>(null, null, NotificationRepository::class)
        instanceInfo10.definition = factory9
        instanceInfo10.kind = Kind.Single

        this.declareDefinition(instanceInfo10, Options(false, false))
        val judge2 = NotificationSourceFactory.instance
        val instanceInfo11 = BeanDefinition<NotificationRemoteDataStore>(null, null, NotificationRemoteDataStore::class)
        instanceInfo11.definition = judge2
        instanceInfo11.kind = Kind.Single

        this.declareDefinition(instanceInfo11, Options(false, false))
        val factory10 = NotificationStoreFactory.instance
        val instanceInfo12 = BeanDefinition<NotificationLocalDataStore>(null, null, NotificationLocalDataStore::class)
        instanceInfo12.definition = factory10
        instanceInfo12.kind = Kind.Single

        this.declareDefinition(instanceInfo12, Options(false, false))
        // The chat group is bound as ChatLocalSource, ChatRemoteSource and ChatStore. These are
        // three distinct classes, so each resolves on its own without needing a qualifier to tell
        // them apart.
        val factory11 = MessagesRepositoryFactory.instance
        val instanceInfo13 = BeanDefinition<ChatLocalSource>(null, null, ChatLocalSource::class)
        instanceInfo13.definition = factory11
        instanceInfo13.kind = Kind.Single

        this.declareDefinition(instanceInfo13, Options(false, false))
        val judge3 = ChatRepositoryFactory.instance
        val instanceInfo14 = BeanDefinition<ChatRemoteSource>(null, null, ChatRemoteSource::class)
        instanceInfo14.definition = judge3
        instanceInfo14.kind = Kind.Single

        this.declareDefinition(instanceInfo14, Options(false, false))
        val factory12 = MessagesLocalDataStoreFactory.instance
        val instanceInfo15 = BeanDefinition<ChatStore>(null, null, ChatStore::class)
        instanceInfo15.definition = factory12
        instanceInfo15.kind = Kind.Single

        this.declareDefinition(instanceInfo15, Options(false, false))
        // Transaction repository and stores: same pattern, each a lazily created shared instance
        // found by its own class.
        val judge4 = TransactionRepositoryFactory.instance
        val instanceInfo16 = BeanDefinition<TransactionRepository>(null, null, TransactionRepository::class)
        instanceInfo16.definition = judge4
        instanceInfo16.kind = Kind.Single

        this.declareDefinition(instanceInfo16, Options(false, false))
        val factory13 = TransactionRemoteDataStoreFactory.instance
        val instanceInfo17 = BeanDefinition<TransactionRemoteDataStore>(null, null, TransactionRemoteDataStore::class)
        instanceInfo17.definition = factory13
        instanceInfo17.kind = Kind.Single

        this.declareDefinition(instanceInfo17, Options(false, false))
        val judge5 = TransactionLocalDataStoreFactory.instance
        val instanceInfo18 = BeanDefinition<TransactionLocalDataStore>(null, null, TransactionLocalDataStore::class)
        instanceInfo18.definition = judge5
        instanceInfo18.kind = Kind.Single

        this.declareDefinition(instanceInfo18, Options(false, false))
        // The ad-campaign group mixes a concrete repository class with two interface-typed stores.
        // Callers must request the stores by IAdCampaignRemoteDataStore and
        // IAdCampaignLocalDataStore, not by any implementation class.
        val judge6 = AdCampaignRepositoryFactory.instance
        val instanceInfo19 = BeanDefinition<AdCampaignRepository>(null, null, AdCampaignRepository::class)
        instanceInfo19.definition = judge6
        instanceInfo19.kind = Kind.Single

        this.declareDefinition(instanceInfo19, Options(false, false))
        val judge7 = AdCampaignSourceFactory.instance
        val instanceInfo20 = BeanDefinition<IAdCampaignRemoteDataStore>(null, null, IAdCampaignRemoteDataStore::class)
        instanceInfo20.definition = judge7
        instanceInfo20.kind = Kind.Single

        this.declareDefinition(instanceInfo20, Options(false, false))
        val judge8 = AdCampaignStoreFactory.instance
        val instanceInfo21 = BeanDefinition<IAdCampaignLocalDataStore>(null, null, IAdCampaignLocalDataStore::class)
        instanceInfo21.definition = judge8
        instanceInfo21.kind = Kind.Single

        this.declareDefinition(instanceInfo21, Options(false, false))
        // The place group is registered under data-source types rather than repository types. A
        // lookup for any other class, including an implementation of PlaceDataSource, will not
        // match these definitions.
        val factory14 = PlaceRepositoryFactory.instance
        val instanceInfo22 = BeanDefinition<PlaceDataSource>(null, null, PlaceDataSource::class)
        instanceInfo22.definition = factory14
        instanceInfo22.kind = Kind.Single

        this.declareDefinition(instanceInfo22, Options(false, false))
        val judge9 = PlaceRemoteDataStoreFactory.instance
        val instanceInfo23 = BeanDefinition<PlaceRemoteDataSource>(null, null, PlaceRemoteDataSource::class)
        instanceInfo23.definition = judge9
        instanceInfo23.kind = Kind.Single

        this.declareDefinition(instanceInfo23, Options(false, false))
        val judge10 = PlaceLocalDataStoreFactory.instance
        val instanceInfo24 = BeanDefinition<PlaceLocalDataSource>(null, null, PlaceLocalDataSource::class)
        instanceInfo24.definition = judge10
        instanceInfo24.kind = Kind.Single

        this.declareDefinition(instanceInfo24, Options(false, false))
        // The posts entry point is registered as IPostsQueryStore. Its remote and local stores
        // follow as IPostsRemoteDataStore and IPostsLocalDataStore.
        val judge11 = PostsRepositoryFactory.instance
        val instanceInfo25 = BeanDefinition<IPostsQueryStore>(null, null, IPostsQueryStore::class)
        instanceInfo25.definition = judge11
        instanceInfo25.kind = Kind.Single

        this.declareDefinition(instanceInfo25, Options(false, false))
        val judge12 = PostsRemoteSourceFactory.instance
        val instanceInfo26 = BeanDefinition<IPostsRemoteDataStore>(null, null, IPostsRemoteDataStore::class)
        instanceInfo26.definition = judge12
        instanceInfo26.kind = Kind.Single

        this.declareDefinition(instanceInfo26, Options(false, false))
        val judge13 = PostsLocalDataStoreFactory.instance
        val instanceInfo27 = BeanDefinition<IPostsLocalDataStore>(null, null, IPostsLocalDataStore::class)
        instanceInfo27.definition = judge13
        instanceInfo27.kind = Kind.Single

        this.declareDefinition(instanceInfo27, Options(false, false))
        // From here on, every factory is used as the object itself, without .instance, through to
        // the end of the function.
        val factory15 = CommentRepositoryFactory
        val instanceInfo28 = BeanDefinition<CommentRepository>(null, null, CommentRepository::class)
        instanceInfo28.definition = factory15
        instanceInfo28.kind = Kind.Single

        this.declareDefinition(instanceInfo28, Options(false, false))
        val judge14 = RemoteCommentDataStoreFactory
        val instanceInfo29 = BeanDefinition<RemoteCommentDataStore>(null, null, RemoteCommentDataStore::class)
        instanceInfo29.definition = judge14
        instanceInfo29.kind = Kind.Single

        this.declareDefinition(instanceInfo29, Options(false, false))
        // Bound as CommentLocalDataStore, so whatever store this factory builds is reached only
        // through that type.
        val judge15 = BoxCommentLocalDataStoreFactory
        val instanceInfo30 = BeanDefinition<CommentLocalDataStore>(null, null, CommentLocalDataStore::class)
        instanceInfo30.definition = judge15
        instanceInfo30.kind = Kind.Single

        this.declareDefinition(instanceInfo30, Options(false, false))
        // The conversation-check group holds only two definitions, ConversationCheckApi and
        // ConversationCheckSource, and has no local store.
        val factory16 = ConversationCheckRepositoryFactory
        val instanceInfo31 = BeanDefinition<ConversationCheckApi>(null, null, ConversationCheckApi::class)
        instanceInfo31.definition = factory16
        instanceInfo31.kind = Kind.Single

        this.declareDefinition(instanceInfo31, Options(false, false))
        val judge16 = ConversationCheckSourceFactory
        val instanceInfo32 = BeanDefinition<ConversationCheckSource>(null, null, ConversationCheckSource::class)
        instanceInfo32.definition = judge16
        instanceInfo32.kind = Kind.Single

        this.declareDefinition(instanceInfo32, Options(false, false))
        // Contact repository, remote store and local store: each is a shared instance created on
        // first request.
        val factory17 = ContactRepositoryFactory
        val instanceInfo33 = BeanDefinition<ContactRepository>(null, null, ContactRepository::class)
        instanceInfo33.definition = factory17
        instanceInfo33.kind = Kind.Single

        this.declareDefinition(instanceInfo33, Options(false, false))
        val factory18 = ContactRemoteDataStoreFactory
        val instanceInfo34 = BeanDefinition<ContactRemoteDataStore>(null, null, ContactRemoteDataStore::class)
        instanceInfo34.definition = factory18
        instanceInfo34.kind = Kind.Single

        this.declareDefinition(instanceInfo34, Options(false, false))
        // Bound as ContactLocalDataStore, so whatever store this factory builds is reached only
        // through that type.
        val factory19 = ContactObjectBoxStoreFactory
        val instanceInfo35 = BeanDefinition<ContactLocalDataStore>(null, null, ContactLocalDataStore::class)
        instanceInfo35.definition = factory19
        instanceInfo35.kind = Kind.Single

        this.declareDefinition(instanceInfo35, Options(false, false))
        // The showcase group binds its entry point as ShowcaseDataStore and its local store as
        // IShowcaseLocalDataStore. The remote store is bound by its own class.
        val factory20 = ShowcaseRepositoryFactory
        val instanceInfo36 = BeanDefinition<ShowcaseDataStore>(null, null, ShowcaseDataStore::class)
        instanceInfo36.definition = factory20
        instanceInfo36.kind = Kind.Single

        this.declareDefinition(instanceInfo36, Options(false, false))
        val judge17 = ShowcaseRemoteDataStoreFactory
        val instanceInfo37 = BeanDefinition<ShowcaseRemoteDataStore>(null, null, ShowcaseRemoteDataStore::class)
        instanceInfo37.definition = judge17
        instanceInfo37.kind = Kind.Single

        this.declareDefinition(instanceInfo37, Options(false, false))
        val factory21 = ShowcaseLocalDataStoreFactory
        val instanceInfo38 = BeanDefinition<IShowcaseLocalDataStore>(null, null, IShowcaseLocalDataStore::class)
        instanceInfo38.definition = factory21
        instanceInfo38.kind = Kind.Single

        this.declareDefinition(instanceInfo38, Options(false, false))
        // The news group, like the place group, is registered under data-source types.
        val judge18 = NewsRepositoryFactory
        val instanceInfo39 = BeanDefinition<NewsDataSource>(null, null, NewsDataSource::class)
        instanceInfo39.definition = judge18
        instanceInfo39.kind = Kind.Single

        this.declareDefinition(instanceInfo39, Options(false, false))
        val judge19 = NewsRemoteDataStoreFactory
        val instanceInfo40 = BeanDefinition<NewsRemoteDataSource>(null, null, NewsRemoteDataSource::class)
        instanceInfo40.definition = judge19
        instanceInfo40.kind = Kind.Single

        this.declareDefinition(instanceInfo40, Options(false, false))
        val factory22 = NewsLocalDataStoreFactory
        val instanceInfo41 = BeanDefinition<NewsLocalDataSource>(null, null, NewsLocalDataSource::class)
        instanceInfo41.definition = factory22
        instanceInfo41.kind = Kind.Single

        this.declareDefinition(instanceInfo41, Options(false, false))
        // The phone-country group's remote member is AuthRemoteDataStore, imported from the
        // phonecountry package and registered by that class alone.
        val judge20 = PhoneCountryRepositoryFactory
        val instanceInfo42 = BeanDefinition<PhoneCountryRepository>(null, null, PhoneCountryRepository::class)
        instanceInfo42.definition = judge20
        instanceInfo42.kind = Kind.Single

        this.declareDefinition(instanceInfo42, Options(false, false))
        val judge21 = AuthRemoteDataStoreFactory
        val instanceInfo43 = BeanDefinition<AuthRemoteDataStore>(null, null, AuthRemoteDataStore::class)
        instanceInfo43.definition = judge21
        instanceInfo43.kind = Kind.Single

        this.declareDefinition(instanceInfo43, Options(false, false))
        val factory23 = PhoneCountryLocalDataStoreFactory
        val instanceInfo44 = BeanDefinition<PhoneCountryLocalDataStore>(null, null, PhoneCountryLocalDataStore::class)
        instanceInfo44.definition = factory23
        instanceInfo44.kind = Kind.Single

        this.declareDefinition(instanceInfo44, Options(false, false))
        // Share repository, remote store and local store: these three definitions are the last in
        // the function.
        val factory24 = ShareRepositoryFactory
        val instanceInfo45 = BeanDefinition<ShareRepository>(null, null, ShareRepository::class)
        instanceInfo45.definition = factory24
        instanceInfo45.kind = Kind.Single

        this.declareDefinition(instanceInfo45, Options(false, false))
        val judge22 = RemoteShareDataStoreFactory
        val instanceInfo46 = BeanDefinition<ShareRemoteDataStore>(null, null, ShareRemoteDataStore::class)
        instanceInfo46.definition = judge22
        instanceInfo46.kind = Kind.Single

        this.declareDefinition(instanceInfo46, Options(false, false))
        val judge23 = ShareLocalDataStoreFactory
        val instanceInfo47 = BeanDefinition<ShareLocalDataStore>(null, null, ShareLocalDataStore::class)
        instanceInfo47.definition = judge23
        instanceInfo47.kind = Kind.Single

        // This is the 47th and final declaration. The module now holds exactly one single
        // definition per listed class, and none of them has been instantiated yet.
        this.declareDefinition(instanceInfo47, Options(false, false))
    }
}
