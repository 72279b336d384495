/*
 * Callback that receives the adapter position of a selected item.
 */
package all.me.core.ui.base.list;

public interface ItemSelectionListener {
  void onItemSelected(int position);
}
