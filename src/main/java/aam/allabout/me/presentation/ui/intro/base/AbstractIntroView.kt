/*
 * Base intro fragment that ends the intro when request code 1 returns RESULT_OK. It enables the
 * presenter's settings and opens home. Every other result goes to the superclass, and the player
 * listener reference is dropped when the view is destroyed.
 */
package aam.allabout.me.presentation.ui.intro.base

import aam.allabout.me.presentation.mvp.base.BaseMvpFragment
import aam.allabout.me.presentation.ui.intro.PlayerEventListener
import android.app.Activity
import android.content.Intent
import com.orhanobut.logger.Logger

abstract class AbstractIntroView<V : BaseAamFragment, P : IntroPresenter<V>>
    : BaseMvpFragment<V, P>(), BaseAamFragment {

    private var listener: PlayerEventListener? = null

    override fun onDestroyView() {
        listener = null
        super.onDestroyView()
    }

    fun onIntroEnded() {
        Logger.d("AbstractIntroView.onIntroEnded")
        presenter.preferences.setEnabled(true)
        presenter.openHomeScreen()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.d("AbstractIntroView.onActivityResult requestCode=$requestCode, resultCode=$resultCode")
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Only code 1 together with RESULT_OK is consumed here.
                1 -> {
                    onIntroEnded()
                    return
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
    }
}
