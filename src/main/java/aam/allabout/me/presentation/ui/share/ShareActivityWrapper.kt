/*
 * Entry point for shares that routes the intent by login state. With a stored profile id, it
 * starts HomeActivity and then ShareActivity from the same intent object, so the share screen
 * opens on top of home. Without a stored profile id, the intent goes to MainActivity. Either way
 * the wrapper finishes itself.
 */
package aam.allabout.me.presentation.ui.share

import aam.allabout.me.presentation.ui.home.HomeActivity
import aam.allabout.me.presentation.ui.main.MainActivity
import all.me.app.utils.PrefUtils
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.orhanobut.logger.Logger

class ShareActivityWrapper : AppCompatActivity() {
    companion object Companion

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.d("ShareActivityWrapper.onCreate")
        super.onCreate(savedInstanceState)
        onNewIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        Logger.d("ShareActivityWrapper.onNewIntent")
        super.onNewIntent(intent)
        if (PrefUtils.getProfileId() != null) {
            // open home first so the share screen is shown on top of it
            startActivity(intent.setClass(this, HomeActivity::class.java))
            // setClass changes the same intent in place; the earlier startActivity call was
            // already made with HomeActivity as its target.
            startActivity(intent.setClass(this, ShareActivity::class.java))
        } else {
            startActivity(intent.setClass(this, MainActivity::class.java))
        }
        finish()
    }



}
