/*
 * Callback that pairs a no-argument action with a click handler.
 */
package app.allabout.me.util.callback

import android.view.View

interface ViewActionListener {
	fun perform()
	fun onClick(v: View)
}
