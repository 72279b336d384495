/*
 * Exposes every ButtonPresets preset as this flavor's button background types.
 */
package aam.allabout.me.flavor

import all.me.app.ui.widgets.buttons.ButtonPresets
import all.me.core.ui.widgets.buttons.BackgroundTypeHelper

object FlavorButtons {
	val buttons: List<BackgroundTypeHelper.Type> = ButtonPresets.allPresets
}
