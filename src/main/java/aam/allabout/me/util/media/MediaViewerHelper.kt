/*
 * Builds the overlay toolbar for the media viewer. It inflates the toolbar layout and wraps it in
 * a ToolbarConfig with a close icon, a three-dots right icon, an empty title and fixed colors.
 */
package aam.allabout.me.util.media

import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import all.me.core.ui.widgets.toolbar.ToolbarRightIconType

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import app.allabout.me.R

class MediaViewerHelper {

  companion object {
    fun inflateToolbarView(context: Context): View {
      val layoutInflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
      // Inflated with no parent, so the caller must attach the returned view, as the viewer does
      // when it sets it as its overlay.
      return layoutInflater.inflate(R.layout.frame_extended_toolbar_large_title, null)
    }

    fun createToolbar(toolbarFrame: View): ToolbarConfig {
      return ToolbarConfig(
        toolbar = toolbarFrame,
        homeIconType = ToolbarHomeIconType.ICON_CLOSE_DEFAULT,
        rightMenuDrawableRes = ToolbarRightIconType.ICON_THREE_DOTS_WHITE_WITHOUT_STROKE,
        title = "",
        tintColorRes = R.color.primary,
        backgroundColorRes = R.color.regular_80
      )
    }
  }
}
