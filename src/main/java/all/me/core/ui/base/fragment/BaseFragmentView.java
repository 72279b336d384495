/*
 * View contract adding a host activity, a retry hook and error callbacks.
 */
package all.me.core.ui.base.fragment;

import android.app.Activity;

public interface BaseFragmentView extends FragmentMarker, ErrorHandler {

  Activity getHostActivity();

  void onRetry();
}
