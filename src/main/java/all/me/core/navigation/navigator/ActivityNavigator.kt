/*
 * Handles navigation at the activity level, dispatching each command of a batch in order. Replace
 * starts the intent built by the subclass and then finishes the current activity, Back only
 * finishes it, and any other command type is ignored. Subclasses supply a log tag, a map from
 * screen keys to activity classes and createIntent.
 */
package all.me.core.navigation.navigator

import android.app.Activity
import android.content.Intent
import com.orhanobut.logger.Logger
import ru.terrakok.cicerone.Navigator
import ru.terrakok.cicerone.commands.Back
import ru.terrakok.cicerone.commands.Command
import ru.terrakok.cicerone.commands.Replace

abstract class ActivityNavigator(private val current: Activity) : Navigator {
    abstract val tag: String
    abstract val screenActivities: Map<String, Class<out Any>>

    override fun applyCommands(commands: Array<Command>) {
        commands.forEach { command ->
            dispatchCommand(command)
        }
    }

    private fun dispatchCommand(command: Command) {
        when (command) {
            is Replace -> replaceScreen(command)
            is Back -> finishActivity()
        }
    }

    private fun replaceScreen(command: Replace) {
        // An unmapped key looks up null, which never equals the current class, so the replace goes
        // ahead.
        if (current::class.java == screenActivities[command.screenKey]) {
            Logger.e("$tag.doReplace: trying to replace same activity, aborting replace")
            return
        }

        Logger.d("$tag.doReplace: screenKey=${command.screenKey}, param=${command.transitionData}")

        current.startActivity(createIntent(current, command))

        // kill current activity
        current.finish()
    }

    /**
     * Called by replaceScreen with the current activity; the returned intent is started unchanged.
     */
    protected abstract fun createIntent(activity: Activity, command: Replace): Intent

    private fun finishActivity() {
        Logger.d("$tag.doBack: finishing current activity")
        current.finish()
    }

}
