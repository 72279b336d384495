// Stand-in for Toro 3.7 (im.ene.toro.media), which no registry here serves.
package im.ene.toro.media;

import com.google.android.exoplayer2.C;

/**
 * Where playback stands (window and position) and its volume.
 */
public class PlaybackInfo {
    private int resumeWindow;
    private long resumePosition;
    private VolumeInfo volumeInfo;

    public PlaybackInfo() {
        this(C.INDEX_UNSET, C.TIME_UNSET, new VolumeInfo(false, 1f));
    }

    public PlaybackInfo(int resumeWindow, long resumePosition, VolumeInfo volumeInfo) {
        this.resumeWindow = resumeWindow;
        this.resumePosition = resumePosition;
        this.volumeInfo = volumeInfo;
    }

    public int getResumeWindow() {
        return resumeWindow;
    }

    public long getResumePosition() {
        return resumePosition;
    }

    public VolumeInfo getVolumeInfo() {
        return volumeInfo;
    }

    public void setVolumeInfo(VolumeInfo volumeInfo) {
        this.volumeInfo = volumeInfo;
    }
}
