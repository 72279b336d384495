package all.me.core.ui.base.fragment

/**
 * The view of a screen that hosts tabs; TabPresenter drives it.
 */
interface PagerHost : BaseFragmentView
