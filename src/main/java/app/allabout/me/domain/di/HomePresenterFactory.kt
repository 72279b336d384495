/*
 * Assembles a HomeScreenPresenter by resolving twenty-three dependencies from the Koin scope and
 * passing them to its constructor by position. They cover post, user and notification sync use
 * cases, showcase and socket messaging, time, intents, analytics, local data, launcher, routing,
 * settings and navigation. The lookups run in declaration order before the constructor is called,
 * so the first missing definition throws and no presenter is built.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.mvp.ScreenRouter
import aam.allabout.me.presentation.screen.ScreenKeyNavigator
import aam.allabout.me.presentation.ui.home.HomeScreenPresenter
import aam.allabout.me.util.IntentHandler
import aam.allabout.me.util.launcher.LauncherProvider
import all.me.app.analytics.AnalyticsTracker
import all.me.app.domain.usecase.posts.GetPostUseCase
import all.me.app.domain.usecase.posts.SyncPostUseCase
import all.me.app.domain.usecase.posts.SyncUserPostUseCase
import all.me.app.domain.usecase.notification.SyncNotification
import all.me.app.domain.usecase.showcase.FetchShowcaseUseCase
import all.me.app.domain.usecase.messages.socket.SocketMessagingCompositeUseCase
import all.me.app.domain.usecase.time.UtcTimeUseCase
import all.me.app.domain.usecase.user.ChangeAccountSettingsUseCase
import all.me.app.domain.usecase.user.GetNotificationCountUseCase
import all.me.app.domain.usecase.user.ResolveUserUseCase
import all.me.app.domain.usecase.user.SyncNotificationsUseCase
import all.me.app.domain.usecase.user.SyncUserUseCase
import all.me.app.domain.usecase.user.UserDetailsUseCase
import all.me.app.domain.usecase.user.suspension.PostPushTokenUseCase
import all.me.app.net.socket.SocketManager
import all.me.core.domain.RxDataSource
import all.me.core.utils.settings.AppSettings
import ru.terrakok.cicerone.Cicerone
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope

object HomePresenterFactory {
    fun create(scope: Scope, params: DefinitionParameters): HomeScreenPresenter {
        // Each lookup is by type only, and the declaration order here mirrors the order in which
        // the locals are passed to the constructor below.
        val getPostUseCase = scope.get<GetPostUseCase>()
        val userDetails = scope.get<UserDetailsUseCase>()
        val syncUserPostUseCase = scope.get<SyncUserPostUseCase>()
        val syncPostUseCase = scope.get<SyncPostUseCase>()
        val postPushTokenUseCase = scope.get<PostPushTokenUseCase>()
        // resolveUserRepository holds a ResolveUserUseCase, and notificationCountRepository below
        // holds a GetNotificationCountUseCase, so both are use cases despite the repository names.
        val resolveUserRepository = scope.get<ResolveUserUseCase>()
        val syncUserUseCase = scope.get<SyncUserUseCase>()
        val changeAccountUseCase = scope.get<ChangeAccountSettingsUseCase>()
        val syncNotificationsUseCase = scope.get<SyncNotificationsUseCase>()
        val notificationCountRepository = scope.get<GetNotificationCountUseCase>()
        // SyncNotification and SyncNotificationsUseCase are separate types, and both are resolved
        // and passed to the presenter.
        val syncNotification = scope.get<SyncNotification>()
        val fetchShowcaseUseCase = scope.get<FetchShowcaseUseCase>()
        val messagesSync = scope.get<SocketMessagingCompositeUseCase>()
        val utcTime = scope.get<UtcTimeUseCase>()
        val intentHandler = scope.get<IntentHandler>()
        val analyticsTracker = scope.get<AnalyticsTracker>()
        val db = scope.get<RxDataSource>()
        val launcherProvider = scope.get<LauncherProvider>()
        val screenRouter = scope.get<ScreenRouter>()
        val appSettings = scope.get<AppSettings>()
        // Looked up under the ScreenKeyNavigator type qualifier, so this needs a Cicerone definition
        // registered with that qualifier; an unqualified Cicerone definition does not match.
        val screenKeyNavigatorHolder = scope.get<Cicerone<ScreenKeyNavigator>>(TypeQualifier(ScreenKeyNavigator::class))
        // The navigator is resolved apart from the Cicerone holder above, and the presenter
        // receives both, holder first and then the navigator.
        val screenKeyNavigator = scope.get<ScreenKeyNavigator>()
        // NotificationsFactory resolves SocketManager too; if it is defined as a single, both
        // presenters share one instance.
        val socketManager = scope.get<SocketManager>()
        // All twenty-three arguments are positional, so adding or reordering a constructor
        // parameter means updating this list in the same order.
        return HomeScreenPresenter(
            getPostUseCase,
            userDetails,
            syncUserPostUseCase,
            syncPostUseCase,
            postPushTokenUseCase,
            resolveUserRepository,
            syncUserUseCase,
            changeAccountUseCase,
            syncNotificationsUseCase,
            notificationCountRepository,
            syncNotification,
            fetchShowcaseUseCase,
            messagesSync,
            utcTime,
            intentHandler,
            analyticsTracker,
            db,
            launcherProvider,
            screenRouter,
            appSettings,
            screenKeyNavigatorHolder,
            screenKeyNavigator,
            socketManager
        )
    }
}
