/*
 * Presenter for the campaigns screen; it adds nothing to its base class.
 */
package aam.allabout.me.presentation.ui.fragments.advertising.campaigns

import aam.allabout.me.presentation.mvp.base.MvpFragmentPresenter

class CampaignsPresenter : MvpFragmentPresenter<CampaignsContract.View>(), CampaignsContract.Presenter
