/*
 * Callback through which a chosen PAFeature is handed on.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.container

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.PAFeature

interface FeatureListener {
    fun onFeature(feature:PAFeature)
}
