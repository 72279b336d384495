/*
 * Builds the data layer's repositories and stores from a Koin scope, one factory class per bean.
 * Each factory is a Function2 of Scope and DefinitionParameters. Its private constructor leaves
 * the companion's instance as the only object. Its invoke constructs a concrete class and returns
 * it typed as the interface it is looked up by. The parameters are never read, so values passed
 * when a bean is resolved are ignored. Repository factories pull their stores from the same scope,
 * so each store needs its own definition there, or the scope.get call throws while the repository
 * is being built.
 */
package all.me.app.data.di

import all.me.app.data.repository.ad.AdRemoteDataStore
import all.me.app.data.repository.ad.AdRepository
import all.me.app.data.repository.ad.AdRepositoryImpl
import all.me.app.data.repository.ad.AdsRemoteDataStore
import all.me.app.data.repository.ad_campaign.AdCampaignLocalDataStore
import all.me.app.data.repository.ad_campaign.IAdCampaignLocalDataStore
import all.me.app.data.repository.ad_campaign.AdCampaignRemoteDataStore
import all.me.app.data.repository.ad_campaign.IAdCampaignRemoteDataStore
import all.me.app.data.repository.ad_campaign.AdCampaignRepository
import all.me.app.data.repository.ad_campaign.AdCampaignRepositoryImpl
import all.me.app.data.repository.chat.ChatLocalSource
import all.me.app.data.repository.chat.ChatRemoteSource
import all.me.app.data.repository.chat.ChatRepositoryImpl
import all.me.app.data.repository.chat.ChatStore
import all.me.app.data.repository.chat.MessagesLocalDataStore
import all.me.app.data.repository.chat.MessagesRepository
import all.me.app.data.repository.notification.BoxNotificationLocalDataStore
import all.me.app.data.repository.notification.NotificationLocalDataStore
import all.me.app.data.repository.notification.NotificationRemoteDataStore
import all.me.app.data.repository.notification.NotificationRemoteDataStoreImpl
import all.me.app.data.repository.notification.NotificationRepository
import all.me.app.data.repository.notification.NotificationRepositoryImpl
import all.me.app.data.repository.place.PlaceDataSource
import all.me.app.data.repository.place.PlaceLocalDataSource
import all.me.app.data.repository.place.PlaceLocalDataStore
import all.me.app.data.repository.place.PlaceRemoteDataSource
import all.me.app.data.repository.place.PlaceRemoteDataStore
import all.me.app.data.repository.place.PlaceRepository
import all.me.app.data.repository.posts.IPostsLocalDataStore
import all.me.app.data.repository.posts.IPostsQueryStore
import all.me.app.data.repository.posts.IPostsRemoteDataStore
import all.me.app.data.repository.posts.PostsLocalDataStore
import all.me.app.data.repository.posts.PostsRemoteSourceImpl
import all.me.app.data.repository.posts.PostsRepositoryImpl
import all.me.app.data.repository.transaction.TransactionLocalDataStore
import all.me.app.data.repository.transaction.TransactionLocalDataStoreImpl
import all.me.app.data.repository.transaction.TransactionRemoteDataStore
import all.me.app.data.repository.transaction.TransactionRemoteDataStoreImpl
import all.me.app.data.repository.transaction.TransactionRepository
import all.me.app.data.repository.transaction.TransactionRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// The definitions that DataModuleDefinitions registers by interface, one instance each; each get()
// resolves a constructor argument by its type when the bean is first built.

internal class AdRepositoryFactory private constructor() : Function2<Scope, DefinitionParameters, AdRepository> {
    /**
     * Each of the two scope.get calls infers its type from the matching AdRepositoryImpl
     * constructor parameter, so changing that constructor changes what is resolved without any
     * edit here.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): AdRepository = AdRepositoryImpl(scope.get(), scope.get())

    companion object {
        // The only instance, since the constructor is private; this object is what gets passed as
        // the definition function.
        val instance = AdRepositoryFactory()
    }
}

internal class AdsRemoteDataStoreFactory private constructor() : Function2<Scope, DefinitionParameters, AdRemoteDataStore> {
    /**
     * AdsRemoteDataStore is returned typed as AdRemoteDataStore and is built from a single
     * argument resolved from the scope.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): AdRemoteDataStore = AdsRemoteDataStore(scope.get())

    companion object {
        val instance = AdsRemoteDataStoreFactory()
    }
}

internal class NotificationRepositoryFactory private constructor() : Function2<Scope, DefinitionParameters, NotificationRepository> {
    /**
     * NotificationRepositoryImpl is returned as NotificationRepository, with both of its
     * constructor parameters filled from the scope by type.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): NotificationRepository = NotificationRepositoryImpl(scope.get(), scope.get())

    companion object {
        val instance = NotificationRepositoryFactory()
    }
}

internal class NotificationSourceFactory private constructor() : Function2<Scope, DefinitionParameters, NotificationRemoteDataStore> {
    /**
     * NotificationRemoteDataStoreImpl needs one resolved argument.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): NotificationRemoteDataStore = NotificationRemoteDataStoreImpl(scope.get())

    companion object {
        val instance = NotificationSourceFactory()
    }
}

internal class NotificationStoreFactory private constructor() : Function2<Scope, DefinitionParameters, NotificationLocalDataStore> {
    /**
     * The local notification store handed out here is a BoxNotificationLocalDataStore built from
     * one resolved argument.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): NotificationLocalDataStore = BoxNotificationLocalDataStore(scope.get())

    companion object {
        val instance = NotificationStoreFactory()
    }
}

internal class MessagesRepositoryFactory private constructor() : Function2<Scope, DefinitionParameters, ChatLocalSource> {
    /**
     * Returns a MessagesRepository typed as ChatLocalSource, not as a repository interface; its
     * three arguments come from the scope.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): ChatLocalSource = MessagesRepository(scope.get(), scope.get(), scope.get())

    companion object {
        val instance = MessagesRepositoryFactory()
    }
}

internal class ChatRepositoryFactory private constructor() : Function2<Scope, DefinitionParameters, ChatRemoteSource> {
    /**
     * ChatRepositoryImpl is handed out as ChatRemoteSource and needs four resolved arguments, more
     * than any other factory in this file.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): ChatRemoteSource = ChatRepositoryImpl(scope.get(), scope.get(), scope.get(), scope.get())

    companion object {
        val instance = ChatRepositoryFactory()
    }
}

internal class MessagesLocalDataStoreFactory private constructor() : Function2<Scope, DefinitionParameters, ChatStore> {
    /**
     * MessagesLocalDataStore is built with no arguments, so this bean makes no lookups in the
     * scope.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): ChatStore = MessagesLocalDataStore()

    companion object {
        val instance = MessagesLocalDataStoreFactory()
    }
}

internal class TransactionRepositoryFactory private constructor() : Function2<Scope, DefinitionParameters, TransactionRepository> {
    /**
     * TransactionRepositoryImpl receives three scope-resolved arguments, each typed by the
     * constructor parameter in that position.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): TransactionRepository = TransactionRepositoryImpl(scope.get(), scope.get(), scope.get())

    companion object {
        val instance = TransactionRepositoryFactory()
    }
}

internal class TransactionRemoteDataStoreFactory private constructor() : Function2<Scope, DefinitionParameters, TransactionRemoteDataStore> {
    /**
     * TransactionRemoteDataStoreImpl receives two resolved arguments.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): TransactionRemoteDataStore = TransactionRemoteDataStoreImpl(scope.get(), scope.get())

    companion object {
        val instance = TransactionRemoteDataStoreFactory()
    }
}

internal class TransactionLocalDataStoreFactory private constructor() : Function2<Scope, DefinitionParameters, TransactionLocalDataStore> {
    /**
     * No lookups in the scope; the store is built with no arguments.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): TransactionLocalDataStore = TransactionLocalDataStoreImpl()

    companion object {
        val instance = TransactionLocalDataStoreFactory()
    }
}

internal class AdCampaignRepositoryFactory private constructor() : Function2<Scope, DefinitionParameters, AdCampaignRepository> {
    /**
     * AdCampaignRepositoryImpl, exposed as AdCampaignRepository, receives two resolved arguments.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): AdCampaignRepository = AdCampaignRepositoryImpl(scope.get(), scope.get())

    companion object {
        val instance = AdCampaignRepositoryFactory()
    }
}

internal class AdCampaignSourceFactory private constructor() : Function2<Scope, DefinitionParameters, IAdCampaignRemoteDataStore> {
    /**
     * AdCampaignRemoteDataStore is exposed as IAdCampaignRemoteDataStore and takes one resolved
     * argument.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): IAdCampaignRemoteDataStore = AdCampaignRemoteDataStore(scope.get())

    companion object {
        val instance = AdCampaignSourceFactory()
    }
}

internal class AdCampaignStoreFactory private constructor() : Function2<Scope, DefinitionParameters, IAdCampaignLocalDataStore> {
    /**
     * AdCampaignLocalDataStore is built with no arguments and is exposed as
     * IAdCampaignLocalDataStore.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): IAdCampaignLocalDataStore = AdCampaignLocalDataStore()

    companion object {
        val instance = AdCampaignStoreFactory()
    }
}

internal class PlaceRepositoryFactory private constructor() : Function2<Scope, DefinitionParameters, PlaceDataSource> {
    /**
     * PlaceRepository is exposed as PlaceDataSource and is built from two resolved arguments.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): PlaceDataSource = PlaceRepository(scope.get(), scope.get())

    companion object {
        val instance = PlaceRepositoryFactory()
    }
}

internal class PlaceRemoteDataStoreFactory private constructor() : Function2<Scope, DefinitionParameters, PlaceRemoteDataSource> {
    /**
     * PlaceRemoteDataStore is exposed as PlaceRemoteDataSource, with one resolved argument.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): PlaceRemoteDataSource = PlaceRemoteDataStore(scope.get())

    companion object {
        val instance = PlaceRemoteDataStoreFactory()
    }
}

internal class PlaceLocalDataStoreFactory private constructor() : Function2<Scope, DefinitionParameters, PlaceLocalDataSource> {
    /**
     * PlaceLocalDataStore is exposed as PlaceLocalDataSource and is built with no arguments.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): PlaceLocalDataSource = PlaceLocalDataStore()

    companion object {
        val instance = PlaceLocalDataStoreFactory()
    }
}

internal class PostsRepositoryFactory private constructor() : Function2<Scope, DefinitionParameters, IPostsQueryStore> {
    /**
     * PostsRepositoryImpl is exposed as IPostsQueryStore and receives two resolved arguments.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): IPostsQueryStore = PostsRepositoryImpl(scope.get(), scope.get())

    companion object {
        val instance = PostsRepositoryFactory()
    }
}

internal class PostsRemoteSourceFactory private constructor() : Function2<Scope, DefinitionParameters, IPostsRemoteDataStore> {
    /**
     * Unlike the other remote stores here, PostsRemoteSourceImpl is built with no arguments and
     * resolves nothing.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): IPostsRemoteDataStore = PostsRemoteSourceImpl()

    companion object {
        val instance = PostsRemoteSourceFactory()
    }
}

internal class PostsLocalDataStoreFactory private constructor() : Function2<Scope, DefinitionParameters, IPostsLocalDataStore> {
    /**
     * PostsLocalDataStore is built with no arguments.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): IPostsLocalDataStore = PostsLocalDataStore()

    companion object {
        val instance = PostsLocalDataStoreFactory()
    }
}
