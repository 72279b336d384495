/*
 * Adapts a Kotlin lambda to View.OnClickListener, passing the clicked view straight through.
 */
package app.allabout.me.presentation.ui.fragments.create_post

import android.view.View

private class FunctionClickListener(
  private val handler: (View) -> Unit
) : View.OnClickListener {
  override fun onClick(v: View) {
    handler.invoke(v)
  }
}
