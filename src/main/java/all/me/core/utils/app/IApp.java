package all.me.core.utils.app;

import android.content.Context;

/**
 * The application as a source of its context.
 */
public interface IApp {
    Context getContext();
}
