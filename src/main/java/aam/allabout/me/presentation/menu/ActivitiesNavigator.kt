/*
 * Maps screen keys to activity classes and builds the Intent for a Replace command. The home key
 * retargets the current activity's own intent. Any other key gets a fresh intent, with the
 * command's transition data, if present, put in as an Int extra.
 */
package aam.allabout.me.presentation.menu

import aam.allabout.me.presentation.ui.home.HomeActivity
import aam.allabout.me.presentation.ui.main.MainActivity
import all.me.core.navigation.navigator.ActivityNavigator
import android.app.Activity
import android.content.Intent
import ru.terrakok.cicerone.commands.Replace

class ActivitiesNavigator(current: Activity) : ActivityNavigator(current) {
    override val tag: String = "ActivitiesNavigator"
    override val screenActivities: HashMap<String, Class<out Any>> = hashMapOf(
            "tag_screen_main" to MainActivity::class.java,
            "tag_screen_home" to HomeActivity::class.java
    )
    /**
     * This getter has no backing field and always yields null.
     */
    val currentTag: String?
        get() = null

    override fun createIntent(current: Activity, command: Replace): Intent {
        val intent = if ("tag_screen_home" == command.screenKey) {
            // The home screen reuses the activity's current intent
            current.intent.apply {
                // `apply` changes the activity's existing intent in place, so all of its extras
                // carry over to the home activity.
                setClass(current, screenActivities[command.screenKey])
            }
        } else {
            Intent(current, screenActivities[command.screenKey]).apply {
                val param = command.transitionData
                if (param != null) {
                    // The cast requires transition data to be an Int; any other non-null type
                    // throws here.
                    putExtra("tag_screen_main", param as Int)
                }
            }
        }

        return intent
    }
}
