// Stand-in for Cicerone 3.0.0 (ru.terrakok.cicerone), which no registry here serves.
package ru.terrakok.cicerone;

import ru.terrakok.cicerone.commands.Command;

/**
 * Applies navigation commands to the screen, usually an activity's fragments.
 */
public interface Navigator {
    void applyCommands(Command[] commands);
}
