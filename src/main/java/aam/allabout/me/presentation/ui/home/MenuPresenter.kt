/*
 * Presenter for the menu container that holds only the injected navigator manager; all other
 * behaviour comes from KoinMvpPresenter.
 */
package aam.allabout.me.presentation.ui.home

import aam.allabout.me.presentation.mvp.base.KoinMvpPresenter
import all.me.core.navigation.NavigatorManager

class MenuPresenter(override val cicerone: NavigatorManager) :
    KoinMvpPresenter<MenuContainerContract.View>(),
    MenuContainerContract.Presenter
