package aam.allabout.me.presentation.mvp

import all.me.core.ui.base.fragment.FragmentMarker
import ru.terrakok.cicerone.Navigator

/**
 * A view that provides a Cicerone [Navigator] and is told when the remote config has been handled.
 */
interface ActivityView : FragmentMarker {
    /**
     * The [Navigator] set on the navigator holder while the view is attached.
     */
    val navigator: Navigator
    /**
     * Called by the presenter after a remote config fetch succeeds.
     */
    fun onRemoteConfigComplete()
}
