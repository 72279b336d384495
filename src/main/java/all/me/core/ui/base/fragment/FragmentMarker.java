/*
 * Empty marker interface, extended by BaseFragmentView; it declares no methods.
 */
package all.me.core.ui.base.fragment;

public interface FragmentMarker {}
