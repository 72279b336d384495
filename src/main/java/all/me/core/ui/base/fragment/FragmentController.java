/*
 * Gives callers the backing Fragment plus progress show and hide controls.
 */
package all.me.core.ui.base.fragment;

import androidx.fragment.app.Fragment;

public interface FragmentController {
  Fragment getFragment();

  void showProgress();

  void hideProgress();
}
