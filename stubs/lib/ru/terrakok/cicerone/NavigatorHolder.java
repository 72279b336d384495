// Stand-in for Cicerone 3.0.0 (ru.terrakok.cicerone), which no registry here serves.
package ru.terrakok.cicerone;

/**
 * Where the active screen sets its navigator and removes it again.
 */
public interface NavigatorHolder {
    void setNavigator(Navigator navigator);

    void removeNavigator();
}
