/*
 * Contract for a profile side menu: attach it to a drawer and content card, bind a user, and
 * receive the user's chosen entries through clicks.
 */
package aam.allabout.me.presentation.ui.fragments.profile.menu_helper

import all.me.app.model.stats.User
import all.me.core.ui.base.list.adapter.ItemClick
import androidx.cardview.widget.CardView
import androidx.drawerlayout.widget.DrawerLayout
import io.reactivex.Observable

interface ProfileMenu {
    val clicks: Observable<ItemClick>

    fun bindUser(user: User)
    fun attach(drawer: DrawerLayout, content: CardView)
    fun setOnSlide(listener: ((slideOffset: Float) -> Unit)?)

    fun openDrawer()
    fun lockDrawer()
    fun detach()
}
