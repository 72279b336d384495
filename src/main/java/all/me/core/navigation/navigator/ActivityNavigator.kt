package all.me.core.navigation.navigator

import android.app.Activity
import android.content.Intent
import com.orhanobut.logger.Logger
import d.a.a.b.a_2
import d.a.a.b.c_2
import d.a.a.b.e
import d.a.a.d_2

abstract class ActivityNavigator(private val current: Activity) : d_2 {
    abstract val tag: String
    abstract val screenActivities: Map<String, Class<out Any>>

    /**
     * Commands run in array order; types not matched below are silently ignored.
     */
    override fun a(commands: Array<c_2>) {
        commands.forEach { command ->
            dispatchCommand(command)
        }
    }

    private fun dispatchCommand(command: c_2) {
        when (command) {
            is e -> replaceScreen(command)
            is a_2 -> finishActivity()
        }
    }

    private fun replaceScreen(command: e) {
        // An unmapped key compares against null, so the replace still proceeds.
        if (current::class.java == screenActivities[command.a()]) {
            Logger.e("$tag.doReplace: trying to replace same activity, aborting replace")
            return
        }

        Logger.d("$tag.doReplace: screenKey=${command.a()}, param=${command.b()}")

        // Starting the next activity before finishing the current one keeps something on screen
        // throughout.
        current.startActivity(createIntent(current, command))

        // kill current activity
        current.finish()
    }

    protected abstract fun createIntent(activity: Activity, command: e): Intent

    private fun finishActivity() {
        Logger.d("$tag.doBack: finishing current activity")
        current.finish()
    }

}
