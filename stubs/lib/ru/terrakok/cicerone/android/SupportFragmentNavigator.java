// Stand-in for Cicerone 3.0.0 (ru.terrakok.cicerone), which no registry here serves.
package ru.terrakok.cicerone.android;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.LinkedList;

import ru.terrakok.cicerone.Navigator;
import ru.terrakok.cicerone.commands.Back;
import ru.terrakok.cicerone.commands.BackTo;
import ru.terrakok.cicerone.commands.Command;
import ru.terrakok.cicerone.commands.Forward;
import ru.terrakok.cicerone.commands.Replace;

/**
 * Navigator over the fragments of one container. The back stack entries are named by screen
 * key; localStackCopy mirrors them while a batch of commands is applied.
 */
public abstract class SupportFragmentNavigator implements Navigator {
    protected final FragmentManager fragmentManager;
    protected final int containerId;
    protected LinkedList<String> localStackCopy;

    public SupportFragmentNavigator(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    @Override
    public void applyCommands(Command[] commands) {
        fragmentManager.executePendingTransactions();
        localStackCopy = new LinkedList<>();
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            localStackCopy.add(fragmentManager.getBackStackEntryAt(i).getName());
        }
        for (Command command : commands) {
            applyCommand(command);
        }
    }

    protected void applyCommand(Command command) {
        if (command instanceof Forward) {
            forward((Forward) command);
        } else if (command instanceof Back) {
            back();
        } else if (command instanceof Replace) {
            replace((Replace) command);
        } else if (command instanceof BackTo) {
            backTo((BackTo) command);
        }
    }

    protected void forward(Forward command) {
        Fragment fragment = createFragment(command.getScreenKey(), command.getTransitionData());
        if (fragment == null) {
            unknownScreen(command);
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        setupFragmentTransactionAnimation(command, fragmentManager.findFragmentById(containerId), fragment, transaction);
        transaction.replace(containerId, fragment)
                .addToBackStack(command.getScreenKey())
                .commit();
        localStackCopy.add(command.getScreenKey());
    }

    protected void back() {
        if (localStackCopy.size() > 0) {
            fragmentManager.popBackStack();
            localStackCopy.removeLast();
        } else {
            exit();
        }
    }

    protected void replace(Replace command) {
        Fragment fragment = createFragment(command.getScreenKey(), command.getTransitionData());
        if (fragment == null) {
            unknownScreen(command);
            return;
        }
        boolean inChain = localStackCopy.size() > 0;
        if (inChain) {
            fragmentManager.popBackStack();
            localStackCopy.removeLast();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        setupFragmentTransactionAnimation(command, fragmentManager.findFragmentById(containerId), fragment, transaction);
        transaction.replace(containerId, fragment);
        if (inChain) {
            transaction.addToBackStack(command.getScreenKey());
            localStackCopy.add(command.getScreenKey());
        }
        transaction.commit();
    }

    protected void backTo(BackTo command) {
        String key = command.getScreenKey();
        if (key == null) {
            backToRoot();
            return;
        }
        int index = localStackCopy.indexOf(key);
        if (index == -1) {
            backToUnexisting(key);
            return;
        }
        while (localStackCopy.size() > index + 1) {
            localStackCopy.removeLast();
        }
        fragmentManager.popBackStack(key, 0);
    }

    private void backToRoot() {
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        localStackCopy.clear();
    }

    /**
     * Called when the screen to go back to is not in the chain: goes to the root.
     */
    protected void backToUnexisting(String screenKey) {
        backToRoot();
    }

    /**
     * Override to set transitions on the transaction of a Forward or Replace.
     */
    protected void setupFragmentTransactionAnimation(Command command, Fragment currentFragment,
                                                     Fragment nextFragment, FragmentTransaction fragmentTransaction) {
    }

    protected void unknownScreen(Command command) {
        throw new RuntimeException("Can't create a screen for passed screenKey.");
    }

    /**
     * Creates the fragment for a screen key, or null if the key is unknown. Public here, as the
     * app's navigators ask each other for fragments.
     */
    public abstract Fragment createFragment(String screenKey, Object data);

    protected abstract void showSystemMessage(String message);

    /**
     * Called on Back at the root of the chain.
     */
    protected abstract void exit();
}
