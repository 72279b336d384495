package all.me.app.ui.widgets.click

fun interface LongClickCallback {
    fun onLongClick()
}
