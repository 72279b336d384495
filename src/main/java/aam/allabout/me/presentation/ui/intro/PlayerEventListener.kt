/*
 * Uses ExoPlayer's Player.EventListener as the intro screen's player listener type.
 */
package aam.allabout.me.presentation.ui.intro

import com.google.android.exoplayer2.Player

interface PlayerEventListener : Player.EventListener
