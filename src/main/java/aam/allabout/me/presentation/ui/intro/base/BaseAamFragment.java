/*
 * Declares no members of its own beyond those of BaseFragmentView.
 */
package aam.allabout.me.presentation.ui.intro.base;

import all.me.core.ui.base.fragment.BaseFragmentView;

public interface BaseAamFragment extends BaseFragmentView {
}
