/*
 * Builds a NotificationsPresenter from a notifications repository, a user-action presenter, a
 * vibration service and a socket manager, all resolved from the Koin scope.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.notifications.NotificationsPresenter
import aam.allabout.me.presentation.ui.fragments.notifications.NotificationsContract.NotificationsRepository
import aam.allabout.me.presentation.ui.fragments.users.action.UserActionContract.Presenter
import all.me.app.net.socket.SocketManager
import all.me.app.utils.vibrator.Vibration
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object NotificationsFactory {
    fun create(scope: Scope, params: DefinitionParameters): NotificationsPresenter {

        val notificationsRepository = scope.get<NotificationsRepository>()

        // Presenter here is the interface nested in UserActionContract, so this presenter depends
        // on another presenter bound to that type.
        val userActionPresenter = scope.get<Presenter>()

        val vibration = scope.get<Vibration>()

        val socketManager = scope.get<SocketManager>()

        // Named arguments tie each local to a parameter by name, so their order here does not
        // matter.
        return NotificationsPresenter(
            model = notificationsRepository,
            userActionPresenter = userActionPresenter,
            vibrateService = vibration,
            socketService = socketManager
        )
    }
}
