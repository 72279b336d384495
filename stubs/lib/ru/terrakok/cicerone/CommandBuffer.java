// Stand-in for Cicerone 3.0.0 (ru.terrakok.cicerone), which no registry here serves.
package ru.terrakok.cicerone;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;
import java.util.Queue;

import ru.terrakok.cicerone.commands.Command;

/**
 * Hands commands to the navigator that is set, on the main thread; while none is set, they wait
 * in order and go to the next navigator that is set.
 */
class CommandBuffer implements NavigatorHolder {
    private final Queue<Command[]> pendingCommands = new LinkedList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Navigator navigator;

    @Override
    public void setNavigator(Navigator navigator) {
        this.navigator = navigator;
        while (!pendingCommands.isEmpty() && this.navigator != null) {
            this.navigator.applyCommands(pendingCommands.poll());
        }
    }

    @Override
    public void removeNavigator() {
        this.navigator = null;
    }

    void executeCommands(final Command[] commands) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> executeCommands(commands));
        } else if (navigator != null) {
            navigator.applyCommands(commands);
        } else {
            pendingCommands.add(commands);
        }
    }
}
