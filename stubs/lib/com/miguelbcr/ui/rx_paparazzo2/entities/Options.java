// Stand-in for RxPaparazzo 2 (com.miguelbcr.ui.rx_paparazzo2), which no registry here serves.
package com.miguelbcr.ui.rx_paparazzo2.entities;

import com.yalantis.ucrop.UCrop;

/**
 * Crop options with the aspect ratio of the crop frame (0 keeps the image's own).
 */
public class Options extends UCrop.Options {
    private float x;
    private float y;

    public void setAspectRatio(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
