package all.me.core.ui.base.fragment;

import all.me.core.net.exception.NetworkException;

public interface ErrorHandler {
  void onError(NetworkException e);

  /**
   * Empty by default, so implementers need only override onError.
   */
  default void onErrorNotified(NetworkException e){

  }
}
