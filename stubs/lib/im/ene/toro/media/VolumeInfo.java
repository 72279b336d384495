// Stand-in for Toro 3.7 (im.ene.toro.media), which no registry here serves.
package im.ene.toro.media;

public class VolumeInfo {
    private final boolean mute;
    private final float volume;

    public VolumeInfo(boolean mute, float volume) {
        this.mute = mute;
        this.volume = volume;
    }

    public boolean isMute() {
        return mute;
    }

    public float getVolume() {
        return volume;
    }
}
