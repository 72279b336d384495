/*
 * Interface for objects that can return a Fragment through getFragment.
 */
package aam.allabout.me.presentation.mvp

import androidx.fragment.app.Fragment

/**
 * Provides an [androidx.fragment.app.Fragment].
 */
interface FragmentProvider {
    fun getFragment(): Fragment
}
