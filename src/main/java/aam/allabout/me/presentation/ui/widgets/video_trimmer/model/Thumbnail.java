/*
 * Creates and holds two thumbnail images, recording for each its index, its bitmap and that
 * bitmap's size, plus a float position that callers set. createThumbnails decodes a drawable
 * resource for indices 0 and 1, and callers then read sizes through getFirstHeight and convert
 * positions with percentOf.
 */
package aam.allabout.me.presentation.ui.widgets.video_trimmer.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.allabout.me.R;

import java.util.List;
import java.util.Vector;

public class Thumbnail {
    private int index;
    private Bitmap bitmap;
    private int width;
    private int height;
    private float position;

    private Thumbnail() {
    }

    public int getIndex() {
        return index;
    }

    private void setIndex(int index) {
        this.index = index;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Width and height are copied from the bitmap here, so they stay the same until another bitmap
     * is set.
     */
    private void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }

    public static List<Thumbnail> createThumbnails(Resources resources) {
        List<Thumbnail> thumbnailList = new Vector<>();
        for (int i = 0; i < 2; i++) {
            Thumbnail thumbnail = new Thumbnail();
            thumbnail.setIndex(i);
            if (i == 0) {
                thumbnail.setBitmap(BitmapFactory.decodeResource(resources, R.drawable.ic_action_ranger));
            } else {
                thumbnail.setBitmap(BitmapFactory.decodeResource(resources, R.drawable.ic_action_ranger));
            }
            thumbnailList.add(thumbnail);
        }
        return thumbnailList;
    }

    public static int getFirstHeight(List<Thumbnail> thumbnailList) {
        // Reads the entry at index 0, so an empty list throws IndexOutOfBoundsException.
        return thumbnailList.get(0).getHeight();
    }

    public float getPosition() {
        return position;
    }

    public void setPosition(float position) {
        this.position = position;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float percentOf(float value) {
        // Expresses position as a percentage of value: position 50 against a value of 200 gives
        // 25.
        return getPosition() * (100.0F) / value;
    }
}
