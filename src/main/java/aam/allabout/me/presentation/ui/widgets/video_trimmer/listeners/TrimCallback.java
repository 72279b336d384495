/*
 * Declares callbacks for a trim job's start, saved result Uri, error, finish and cancellation.
 */
package aam.allabout.me.presentation.ui.widgets.video_trimmer.listeners;

import android.net.Uri;

public interface TrimCallback {

    void onStart();

    void onSaved(Uri trimmedVideoUri);

    void onError(Throwable error);

    void onFinish();

    void onCancel();
}
