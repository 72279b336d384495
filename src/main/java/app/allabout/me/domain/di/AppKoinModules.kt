/*
 * Registers the app's Koin bindings. Each block builds a BeanDefinition keyed by an interface or
 * class type and attaches a lambda that constructs the implementation. It then sets whether Koin
 * caches the result (Single) or runs the lambda again on every lookup (Factory), and declares it
 * with override off. Lambdas run only when a type is first requested, so dependencies between
 * blocks are resolved lazily through get() and do not rely on declaration order. Those
 * dependencies include the connectivity checkers, the login factory and the audio chain. Singles
 * that later blocks depend on, such as the ActivityResult subject, are shared by every consumer.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.messages.chat.audio.AudioMessageListener
import aam.allabout.me.presentation.ui.fragments.messages.chat.audio.AudioMessageManager
import aam.allabout.me.presentation.ui.fragments.messages.chat.audio.state.ChatMessageHelper
import aam.allabout.me.presentation.ui.fragments.messages.chat.audio.state.ChatMessageStore
import aam.allabout.me.presentation.ui.fragments.messages.utils.ChatMessageFormatter
import aam.allabout.me.presentation.ui.fragments.messages.utils.StatusImageResolver
import aam.allabout.me.presentation.ui.fragments.posts.adapter.AdStateProvider
import aam.allabout.me.presentation.ui.fragments.posts.adapter.AdStateResolver
import aam.allabout.me.presentation.ui.fragments.profile.menu_helper.ProfileMenu
import aam.allabout.me.presentation.ui.fragments.profile.menu_helper.ProfileMenuHelper
import allabout.me.presentation.ui.fragments.users.recommendations.InviteShareHelper
import aam.allabout.me.util.IntentHandler
import aam.allabout.me.util.PushNotifications
import aam.allabout.me.util.SocketConnectionChecker
import aam.allabout.me.util.audio.file.RecordFileProvider
import aam.allabout.me.util.audio.file.RecordFileProviderImpl
import allabout.me.util.audio.player.AudioPlayer
import allabout.me.util.audio.player.AudioPlayerImpl
import aam.allabout.me.util.audio.recorder.engine.AudioRecorder
import aam.allabout.me.util.audio.recorder.engine.AudioRecorderHelper
import aam.allabout.me.util.audio.recorder.holder.AudioRecorderHolder
import aam.allabout.me.util.audio.recorder.holder.AudioRecorderHolderImpl
import aam.allabout.me.util.launcher.LauncherProvider
import aam.allabout.me.util.launcher.ShareLauncherProvider
import aam.allabout.me.util.switchmap.LoginManagerFactory
import aam.allabout.me.util.result.ActivityResult
import all.me.app.analytics.AnalyticsTracker
import all.me.app.domain.usecase.user.GetCurrentUserUseCase
import all.me.app.net.socket.SocketManager
import all.me.app.net.token.AppTokenManager
import all.me.app.net.token.TokenStore
import all.me.app.utils.CryptoUtils
import all.me.app.utils.vibrator.SystemVibrator
import all.me.app.utils.vibrator.Vibration
import all.me.core.utils.ConnectivityChecker
import all.me.core.utils.settings.AppSettings
import android.content.Context
import com.patloew.rxlocation.RxLocation
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options

// Application-wide Koin definitions; factories get a new instance per lookup, singles are shared.
val appKoinModules =
    org.koin.dsl.module {
        // The lambda returns AdStateProvider.instance, so Factory kind here only means that
        // property is read again on each lookup; whether callers get distinct objects depends on
        // that property.
        BeanDefinition<AdStateResolver>(null, null, AdStateResolver::class).also { definition ->
            definition.definition = { AdStateProvider.instance }
            definition.kind = Kind.Factory
            // override = false makes Koin reject a second definition for the same type instead of
            // replacing this one; the other blocks pass both Options flags positionally as false.
            declareDefinition(definition, Options(override = false))
        }
        // Consumers asking for IntentHandler receive PushNotifications. The AnalyticsTracker it
        // needs is fetched by class with no name and no parameters, and the lookup fails if no
        // such definition is loaded.
        BeanDefinition<IntentHandler>(null, null, IntentHandler::class).also { definition ->
            definition.definition = {
                    PushNotifications(get<AnalyticsTracker>(AnalyticsTracker::class, null, null))
                }
            definition.kind = Kind.Single
            declareDefinition(definition, Options(false, false))
        }
        // Keyed by the raw PublishSubject class because the ActivityResult type argument is erased
        // at runtime, so any get of PublishSubject resolves to this one subject. As a Single,
        // every holder, including each LoginManagerFactory, emits to and subscribes on the same
        // stream.
        BeanDefinition<PublishSubject<ActivityResult>>(null, null, PublishSubject::class).also { definition ->
            definition.definition = { PublishSubject.create<ActivityResult>() }
            definition.kind = Kind.Single
            declareDefinition(definition, Options(false, false))
        }
        // androidContext() reads the Context registered with Koin at startup, so this lambda needs
        // that registration before its first lookup.
        BeanDefinition<RxLocation>(null, null, RxLocation::class).also { definition ->
            definition.definition = {
                    RxLocation(androidContext())
                }
            definition.kind = Kind.Single
            declareDefinition(definition, Options(false, false))
        }
        // ChatMessageFormatter is used without a constructor call, so the same object is always
        // handed out as the StatusImageResolver; Single adds no further caching.
        BeanDefinition<StatusImageResolver>(null, null, StatusImageResolver::class).also { definition ->
            definition.definition = { ChatMessageFormatter }
            definition.kind = Kind.Single
            declareDefinition(definition, Options(false, false))
        }
        BeanDefinition<LauncherProvider>(null, null, LauncherProvider::class).also { definition ->
            definition.definition = { ShareLauncherProvider() }
            definition.kind = Kind.Single
            declareDefinition(definition, Options(false, false))
        }
        // Factory, so each lookup builds a fresh ProfileMenuHelper and no instance is shared
        // between callers.
        BeanDefinition<ProfileMenu>(null, null, ProfileMenu::class).also { definition ->
            definition.definition = { ProfileMenuHelper() }
            definition.kind = Kind.Factory
            declareDefinition(definition, Options(override = false))
        }
        // One ConnectivityChecker is shared app-wide; SocketConnectionChecker below receives this
        // same instance.
        BeanDefinition<ConnectivityChecker>(null, null, ConnectivityChecker::class).also { definition ->
            definition.definition = {
                    ConnectivityChecker(get<AppSettings>(AppSettings::class, null, null))
                }
            definition.kind = Kind.Single
            declareDefinition(definition, Options(false, false))
        }
        // Combines two lookups: ConnectivityChecker comes from the Single above, SocketManager
        // from whatever definition is loaded for that type.
        BeanDefinition<SocketConnectionChecker>(null, null, SocketConnectionChecker::class).also { definition ->
            definition.definition = {
                    SocketConnectionChecker(get<ConnectivityChecker>(ConnectivityChecker::class, null, null), get<SocketManager>(SocketManager::class, null, null))
                }
            definition.kind = Kind.Single
            declareDefinition(definition, Options(false, false))
        }
        // Each lookup yields a new LoginManagerFactory, but every one of them holds the single
        // ActivityResult subject, so results pushed into it reach all of them.
        BeanDefinition<LoginManagerFactory>(null, null, LoginManagerFactory::class).also { definition ->
            definition.definition = {
                    LoginManagerFactory(get<PublishSubject<ActivityResult>>(PublishSubject::class, null, null), get<AppSettings>(AppSettings::class, null, null))
                }
            definition.kind = Kind.Factory
            declareDefinition(definition, Options(override = false))
        }
        // Built per lookup, with the tracker and current-user use case resolved each time the
        // lambda runs.
        BeanDefinition<InviteShareHelper>(null, null, InviteShareHelper::class).also { definition ->
            definition.definition = {
                    InviteShareHelper(get<AnalyticsTracker>(AnalyticsTracker::class, null, null), get<GetCurrentUserUseCase>(GetCurrentUserUseCase::class, null, null))
                }
            definition.kind = Kind.Factory
            declareDefinition(definition, Options(override = false))
        }
        // Created once with the startup Context and reused by every consumer afterwards.
        BeanDefinition<CryptoUtils>(null, null, CryptoUtils::class).also { definition ->
            definition.definition = {
                    CryptoUtils(androidContext())
                }
            definition.kind = Kind.Single
            declareDefinition(definition, Options(false, false))
        }
        // Bound as TokenStore; as a Single, all consumers share one AppTokenManager and whatever
        // state it keeps.
        BeanDefinition<TokenStore>(null, null, TokenStore::class).also { definition ->
            definition.definition = { AppTokenManager() }
            definition.kind = Kind.Single
            declareDefinition(definition, Options(false, false))
        }
        // Uses get<Context>() rather than androidContext(); both resolve the Context definition,
        // and a new SystemVibrator is built for each lookup.
        BeanDefinition<Vibration>(null, null, Vibration::class).also { definition ->
            definition.definition = {
                    SystemVibrator(get<Context>(Context::class, null, null))
                }
            definition.kind = Kind.Factory
            declareDefinition(definition, Options(override = false))
        }
        // Factory, so each lookup creates a separate RecordFileProviderImpl around the startup
        // Context.
        BeanDefinition<RecordFileProvider>(null, null, RecordFileProvider::class).also { definition ->
            definition.definition = {
                    RecordFileProviderImpl(androidContext())
                }
            definition.kind = Kind.Factory
            declareDefinition(definition, Options(override = false))
        }
        // A single AudioRecorderHelper backs every AudioRecorder lookup, including the holder
        // below.
        BeanDefinition<AudioRecorder>(null, null, AudioRecorder::class).also { definition ->
            definition.definition = { AudioRecorderHelper() }
            definition.kind = Kind.Single
            declareDefinition(definition, Options(false, false))
        }
        // The single holder gets the shared AudioRecorder and one RecordFileProvider. Because the
        // provider is a Factory, the holder keeps the instance it received at creation while other
        // lookups get fresh ones.
        BeanDefinition<AudioRecorderHolder>(null, null, AudioRecorderHolder::class).also { definition ->
            definition.definition = {
                    AudioRecorderHolderImpl(get<AudioRecorder>(AudioRecorder::class, null, null), get<RecordFileProvider>(RecordFileProvider::class, null, null))
                }
            definition.kind = Kind.Single
            declareDefinition(definition, Options(false, false))
        }
        // One AudioPlayerImpl is shared, so AudioMessageManager and any other consumer drive the
        // same player.
        BeanDefinition<AudioPlayer>(null, null, AudioPlayer::class).also { definition ->
            definition.definition = {
                    AudioPlayerImpl(get<Context>(Context::class, null, null))
                }
            definition.kind = Kind.Single
            declareDefinition(definition, Options(false, false))
        }
        // Shared store; AudioMessageManager below reads the same ChatMessageHelper instance as
        // every other consumer of ChatMessageStore.
        BeanDefinition<ChatMessageStore>(null, null, ChatMessageStore::class).also { definition ->
            definition.definition = { ChatMessageHelper() }
            definition.kind = Kind.Single
            declareDefinition(definition, Options(false, false))
        }
        // AudioMessageManager is exposed as AudioMessageListener and built from the single
        // AudioPlayer and ChatMessageStore. The player and message state it sees are therefore the
        // ones other injectors of those types see.
        BeanDefinition<AudioMessageListener>(null, null, AudioMessageListener::class).also { definition ->
            definition.definition = {
                    AudioMessageManager(get<AudioPlayer>(AudioPlayer::class, null, null), get<ChatMessageStore>(ChatMessageStore::class, null, null))
                }
            definition.kind = Kind.Single
            declareDefinition(definition, Options(false, false))
        }
    }
