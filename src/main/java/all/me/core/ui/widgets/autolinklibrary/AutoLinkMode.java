package all.me.core.ui.widgets.autolinklibrary;

/**
 * The kinds of links an AutoLinkTextView makes clickable.
 */
public enum AutoLinkMode {
    MODE_URL,
    MODE_CUSTOM
}
