/*
 * Registers the data layer's repositories and their remote and local data stores in a Koin module,
 * each as one shared instance. Repositories get their stores through get(), which Koin resolves by
 * parameter type when an instance is first requested, so the order of definitions in this block
 * does not matter.
 */
package all.me.app.data.di

import all.me.app.data.repository.ad.AdRepositoryImpl
import all.me.app.data.repository.ad.AdsRemoteDataStore
import all.me.app.data.repository.ad_campaign.AdCampaignLocalDataStore
import all.me.app.data.repository.ad_campaign.AdCampaignRemoteDataStore
import all.me.app.data.repository.ad_campaign.AdCampaignRepositoryImpl
import all.me.app.data.repository.chat.ChatRepositoryImpl
import all.me.app.data.repository.chat.MessagesLocalDataStore
import all.me.app.data.repository.chat.MessagesRepository
import all.me.app.data.repository.notification.BoxNotificationLocalDataStore
import all.me.app.data.repository.notification.NotificationRemoteDataStoreImpl
import all.me.app.data.repository.notification.NotificationRepositoryImpl
import all.me.app.data.repository.place.PlaceLocalDataStore
import all.me.app.data.repository.place.PlaceRemoteDataStore
import all.me.app.data.repository.place.PlaceRepository
import all.me.app.data.repository.posts.PostsLocalDataStore
import all.me.app.data.repository.posts.PostsRemoteSourceImpl
import all.me.app.data.repository.posts.PostsRepositoryImpl
import all.me.app.data.repository.transaction.TransactionLocalDataStoreImpl
import all.me.app.data.repository.transaction.TransactionRemoteDataStoreImpl
import all.me.app.data.repository.transaction.TransactionRepositoryImpl
import org.koin.core.module.Module
import org.koin.dsl.module

val dataModule: Module = module {
    // The interface bindings that consumers request.
    DataModuleDefinitions(this)
    // Each get() looks up a definition matching the constructor parameter's type; if no loaded
    // module provides one, Koin throws when this singleton is first resolved, not when the module
    // is loaded.
    single { AdRepositoryImpl(get(), get()) }
    single { AdsRemoteDataStore(get()) }
    single { NotificationRepositoryImpl(get(), get()) }
    single { NotificationRemoteDataStoreImpl(get()) }
    single { BoxNotificationLocalDataStore(get()) }
    single { MessagesRepository(get(), get(), get()) }
    single { ChatRepositoryImpl(get(), get(), get(), get()) }
    // Local stores built with no arguments live as long as the Koin container, so whatever they
    // hold in memory is shared by every consumer that injects them.
    single { MessagesLocalDataStore() }
    single { TransactionRepositoryImpl(get(), get(), get()) }
    single { TransactionRemoteDataStoreImpl(get(), get()) }
    single { TransactionLocalDataStoreImpl() }
    single { AdCampaignRepositoryImpl(get(), get()) }
    single { AdCampaignRemoteDataStore(get()) }
    single { AdCampaignLocalDataStore() }
    single { PlaceRepository(get(), get()) }
    single { PlaceRemoteDataStore(get()) }
    single { PlaceLocalDataStore() }
    single { PostsRepositoryImpl(get(), get()) }
    // Unlike the other remote stores here, this one receives no injected dependency.
    single { PostsRemoteSourceImpl() }
    single { PostsLocalDataStore() }
}
