// Stand-in for Toro 3.7 (im.ene.toro), which no registry here serves.
package im.ene.toro;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

public final class ToroUtil {

    private ToroUtil() {
    }

    /**
     * The visible part of the player's view, from 0 (hidden) to 1 (fully shown).
     */
    public static float visibleAreaOffset(ToroPlayer player, ViewParent container) {
        View playerView = player.getPlayerView();
        Rect drawRect = new Rect();
        playerView.getDrawingRect(drawRect);
        int drawArea = drawRect.width() * drawRect.height();
        Rect playerRect = new Rect();
        boolean visible = playerView.getGlobalVisibleRect(playerRect);
        if (!visible || drawArea <= 0) {
            return 0f;
        }
        return playerRect.width() * playerRect.height() / (float) drawArea;
    }
}
