/*
 * Action for the ATTACH_WALLET feature that carries no data beyond the feature inherited from
 * FeatureAction.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.action

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.PAFeature

class AttachWalletAction : FeatureAction(PAFeature.ATTACH_WALLET)
