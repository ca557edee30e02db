package cn.gundam.sdk.shell.open;

/**
 * Stand-in for the channel SDK (sign-in and billing service): the screen orientation of the game.
 */
public enum UCOrientation {
    PORTRAIT, LANDSCAPE
}
