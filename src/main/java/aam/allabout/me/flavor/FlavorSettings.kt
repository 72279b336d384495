/*
 * Routes the flavor's debug flag into the global ProgressState switch.
 */
package aam.allabout.me.flavor

import all.me.app.net.download.ProgressState

object FlavorSettings {
	fun setDebugMode(debugMode: Boolean) {
		ProgressState.enabled = debugMode
	}
}
