// Stand-in for Cicerone 3.0.0 (ru.terrakok.cicerone), which no registry here serves.
package ru.terrakok.cicerone.commands;

/**
 * Closes the current screen.
 */
public class Back implements Command {
}
