package all.me.app.ui.widgets.click

fun interface ClickCallback {
    fun onClick()
}
