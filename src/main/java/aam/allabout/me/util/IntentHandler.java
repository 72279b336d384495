/*
 * Single-method contract: process an Intent for a home view, returning a boolean.
 */
package aam.allabout.me.util;

import aam.allabout.me.presentation.ui.home.HomeContract;

import android.content.Intent;

public interface IntentHandler {
  boolean handleIntent(HomeContract.HomeView view, Intent intent);
}
