/*
 * Routes an incoming deep-link intent by login state. With a stored profile id, the same intent,
 * with its data and extras, is sent on to HomeActivity; otherwise a fresh intent starts
 * MainActivity. onCreate passes its launch intent to onNewIntent, so both entry paths share this
 * routing, and the activity finishes itself each time.
 */
package aam.allabout.me.presentation.ui.home

import aam.allabout.me.presentation.ui.main.MainActivity
import all.me.app.utils.PrefUtils
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.orhanobut.logger.Logger

class DeepLinkActivity : AppCompatActivity() {

    companion object Companion

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.d("DeepLinkActivity.onCreate")
        super.onCreate(savedInstanceState)
        onNewIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val intentToOpen = if (PrefUtils.getProfileId() != null) {
            intent.setClass(this, HomeActivity::class.java)
        } else {
            Intent(this, MainActivity::class.java)
        }
        startActivity(intentToOpen)
        finish()
    }
}
