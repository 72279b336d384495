/*
 * List callbacks: a refresh request, and a load-more switch that defaults to enabled.
 */
package all.me.core.ui.base.list;

public interface ListCallbacks {
  void onRefresh();

  default boolean isLoadMoreEnabled() {
    return true;
  }
}
