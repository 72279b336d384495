/*
 * Registers the network layer's services, repositories and socket clients in a Koin module, which
 * Koin builds lazily when they are first requested. Each get() call fills a constructor argument
 * by looking up its type in the Koin graph, so every such type must be declared in this or another
 * loaded module. Definitions marked single are built once and then shared.
 */
package all.me.app.net.di

import all.me.app.net.api.AppService
import all.me.app.net.api.AppServiceImpl
import all.me.app.net.api.auth.AuthRepository
import all.me.app.net.api.config.ConfigClient
import all.me.app.net.api.contacts.ContactsRepository
import all.me.app.net.ads.AdApi
import all.me.app.net.chat.ChatApi
import all.me.app.net.complaints.ComplaintRepository
import all.me.app.net.config.ConfigProvider
import all.me.app.net.config.RemoteConfigProviderImpl
import all.me.app.net.error.DefaultErrorHandler
import all.me.app.net.error.ErrorHandler
import all.me.app.net.events.EventRepository
import all.me.app.net.files.FileUploader
import all.me.app.net.images.ImagesService
import all.me.app.net.magazine.MagazineRepository
import all.me.app.net.news.NewsRepository
import all.me.app.net.notification.NotificationRepository
import all.me.app.net.places.PlacesService
import all.me.app.net.share.ShareRepository
import all.me.app.net.showcase.ShowcaseRepository
import all.me.app.net.socket.CombinedSocketManager
import all.me.app.net.socket.SocketManager
import all.me.app.net.socket.io.SocketService
import all.me.app.net.socket.websocket.WebSocketServiceDelegateImpl
import all.me.app.net.socket.websocket.WebSocketServiceImpl
import all.me.app.net.transactions.TransactionRepository
import all.me.app.net.transactions.WalletRepository
import all.me.app.net.user.UserApiService
import all.me.app.net.video.VideoService
import all.me.app.net.whitelist.WhiteListRepository
import org.koin.core.module.Module
import org.koin.dsl.module

val netModule: Module = module {

    // A factory builds a new AppServiceImpl on each injection, unlike the shared singletons below.
    factory<AppService> { AppServiceImpl(get(), get(), get()) }

    // api clients
    single { AuthRepository(get(), get(), get()) }
    single { UserApiService(get(), get()) }
    single { MagazineRepository(get(), get()) }
    single { ComplaintRepository(get(), get()) }
    single { NewsRepository(get()) }
    single { EventRepository(get()) }
    single { ImagesService(get()) }
    single { FileUploader(get()) }
    single { NotificationRepository(get()) }
    single { ChatApi(get(), get()) }
    single { VideoService(get()) }
    single { TransactionRepository(get(), get()) }
    single { WalletRepository(get()) }
    single { WhiteListRepository(get()) }
    single { ContactsRepository(get()) }
    single { PlacesService(get()) }
    single { ShowcaseRepository(get()) }
    single { AdApi(get(), get()) }
    single { ShareRepository(get()) }

    // The cast sets the binding type to ConfigProvider, so a request for RemoteConfigProviderImpl
    // by its own class does not match this definition.
    single { RemoteConfigProviderImpl(get()) as ConfigProvider }

    // Both socket services are built inside this lambda rather than registered, so they exist only
    // within the one CombinedSocketManager and cannot be injected on their own.
    single<SocketManager> {
        CombinedSocketManager(
                SocketService(get()),
                WebSocketServiceImpl(WebSocketServiceDelegateImpl(get()))
        )
    }

    // ConfigClient takes no arguments, so it pulls nothing from the graph.
    single { ConfigClient() }

    // Bound to the ErrorHandler interface, so a request for DefaultErrorHandler by its own class
    // does not match this definition.
    single<ErrorHandler> { DefaultErrorHandler() }
}
