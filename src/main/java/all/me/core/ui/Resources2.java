/*
 * Mirrors chosen generated R ids as named static fields, sorted into nested holder classes by
 * resource kind, so other code reaches them through Resources2. Each field is set from the
 * matching R field when its holder class is first loaded. Each holder loads on its own,
 * independent of the others. Every value is an id, not the resource itself, and has to be resolved
 * through a Context's Resources before use.
 */
package all.me.core.ui;

/**
 * The resource ids of the core widgets, grouped by kind; each value is the generated R id.
 */
public final class Resources2 {

    /**
     * The private constructor and the lack of instance members keep Resources2 a namespace. It is
     * never instantiated.
     */
    private Resources2() {
    }

    /**
     * Color ids. Resolving one through Resources or ContextCompat gives the color int, which is a
     * different number from the id even though both are int.
     */
    public static final class ColorRes {
        public static final int alerts_error = R.color.alerts_error;
        public static final int alerts_information = R.color.alerts_information;
        public static final int alerts_success = R.color.alerts_success;
        public static final int common = R.color.common;
        public static final int common_15 = R.color.common_15;
        public static final int primary = R.color.primary;
        public static final int regular = R.color.regular;
        public static final int regular_15 = R.color.regular_15;
        public static final int regular_6 = R.color.regular_6;
        public static final int regular_80 = R.color.regular_80;
        public static final int secondary_15 = R.color.secondary_15;
        public static final int secondary_80 = R.color.secondary_80;
    }

    /**
     * Drawable ids. Each is a plain int until resolved into a Drawable through a Context, so
     * passing one where a color or dimension id is expected still compiles.
     */
    public static final class DrawableRes {
        public static final int empty_border_me = R.drawable.empty_border_me;
        public static final int ic_share = R.drawable.ic_share;
        public static final int ic_share_red = R.drawable.ic_share_red;
        public static final int ic_toolbar_home_back = R.drawable.ic_toolbar_home_back;
        public static final int ic_toolbar_home_back_highlighted = R.drawable.ic_toolbar_home_back_highlighted;
        public static final int ic_toolbar_home_back_without_stroke = R.drawable.ic_toolbar_home_back_without_stroke;
        public static final int ic_toolbar_home_close = R.drawable.ic_toolbar_home_close;
        public static final int ic_toolbar_home_close_highlighted = R.drawable.ic_toolbar_home_close_highlighted;
        public static final int ic_toolbar_home_menu_highlighted = R.drawable.ic_toolbar_home_menu_highlighted;
        public static final int ic_toolbar_home_menu_without_stroke = R.drawable.ic_toolbar_home_menu_without_stroke;
        public static final int ic_toolbar_home_search = R.drawable.ic_toolbar_home_search;
        public static final int ic_toolbar_right_new_message = R.drawable.ic_toolbar_right_new_message;
        public static final int ic_toolbar_right_plus = R.drawable.ic_toolbar_right_plus;
        public static final int ic_toolbar_right_refresh = R.drawable.ic_toolbar_right_refresh;
        public static final int ic_toolbar_right_search = R.drawable.ic_toolbar_right_search;
        public static final int ic_toolbar_right_search_highlighted = R.drawable.ic_toolbar_right_search_highlighted;
        public static final int ic_toolbar_right_search_without_stroke = R.drawable.ic_toolbar_right_search_without_stroke;
        public static final int ic_toolbar_right_three_dots = R.drawable.ic_toolbar_right_three_dots;
        public static final int ic_toolbar_right_three_dots_white_highlighted = R.drawable.ic_toolbar_right_three_dots_white_highlighted;
        public static final int ic_toolbar_right_three_dots_white_without_stroke = R.drawable.ic_toolbar_right_three_dots_white_without_stroke;
        public static final int ic_toolbar_right_toggle_four_dots = R.drawable.ic_toolbar_right_toggle_four_dots;
        public static final int ic_toolbar_right_toggle_one_dot = R.drawable.ic_toolbar_right_toggle_one_dot;
        public static final int shape_4 = R.drawable.shape_4;
        public static final int shape_6 = R.drawable.shape_6;
        public static final int shape_7 = R.drawable.shape_7;
        public static final int shape_7_disabled = R.drawable.shape_7_disabled;
        public static final int shape_8_disabled = R.drawable.shape_8_disabled;
    }

    /**
     * Dimension ids. Resolving one gives a size in pixels scaled for the device, so the same id
     * yields different pixel numbers on screens of different density.
     */
    public static final class Dimens {
        public static final int radiusCommon = R.dimen.radiusCommon;
        public static final int textSizeSmall = R.dimen.textSizeSmall;
        public static final int textSizeSmaller = R.dimen.textSizeSmaller;
        public static final int paddingHorizontalMedium = R.dimen.paddingHorizontalMedium;
        public static final int toolbar_collapsed_height = R.dimen.toolbar_collapsed_height;
        public static final int toolbar_expanded_height = R.dimen.toolbar_expanded_height;
    }

    /**
     * Font id, turned into a Typeface through ResourcesCompat.getFont or a Context.
     */
    public static final class FontResources {
        public static final int font_regular = R.font.font_regular;
    }

    /**
     * View and menu item ids. toolbarHomeItem is the id that
     * PresenterFragment.onToolbarItemSelected compares against to close the screen.
     */
    public static final class Id {
        public static final int appBar = R.id.appBar;
        public static final int global_loading = R.id.global_loading;
        public static final int global_loading_wrapper = R.id.global_loading_wrapper;
        public static final int loading = R.id.loading;
        public static final int recycler_view = R.id.recycler_view;
        public static final int swipe_refresh_layout = R.id.swipe_refresh_layout;
        public static final int toolbarHomeItem = R.id.toolbarHomeItem;
        public static final int toolbarRightMenuItem = R.id.toolbarRightMenuItem;
        public static final int toolbarLeftMenuItem = R.id.toolbarLeftMenuItem;
        public static final int titleExpandedView = R.id.titleExpandedView;
        public static final int titleCollapsedView = R.id.titleCollapsedView;
        public static final int rightTextView = R.id.rightTextView;
        public static final int nextButton = R.id.nextButton;
        public static final int mockNextButton = R.id.mockNextButton;
        public static final int divider = R.id.divider;
        public static final int subTitle = R.id.subTitle;
    }

    /**
     * Theme attribute id. It names an attribute whose value is looked up in the current theme,
     * rather than holding a value itself.
     */
    public static final class AttrIds {
        public static final int editTextStyle = R.attr.editTextStyle;
    }

    /**
     * Styleable data for MeButton. MeButton is the attribute array given to
     * obtainStyledAttributes, and the two int fields are indexes into the TypedArray it returns.
     */
    public static final class MeButtonStyleable {
        /**
         * Holds the same array object as R.styleable.MeButton, so a change to its elements would
         * show through both names.
         */
        public static final int[] MeButton = R.styleable.MeButton;
        public static final int MeButton_buttonOrientation = R.styleable.MeButton_buttonOrientation;
        public static final int MeButton_minimize = R.styleable.MeButton_minimize;
    }

    /**
     * Menu id, turned into menu items through a MenuInflater.
     */
    public static final class Menu {
        public static final int code_input_view_menu = R.menu.code_input_view_menu;
    }

    /**
     * Style id, usable as the default style resource when a view is created or inflated.
     */
    public static final class Styles {
        public static final int Widget_Design_TextInputLayout = R.style.Widget_Design_TextInputLayout;
    }
}
