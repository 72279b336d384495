// Stand-in for Cicerone 3.0.0 (ru.terrakok.cicerone), which no registry here serves.
package ru.terrakok.cicerone.commands;

/**
 * A navigation command, applied by a {@link ru.terrakok.cicerone.Navigator}.
 */
public interface Command {
}
