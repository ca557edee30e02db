package cn.gundam.sdk.shell.even;

/**
 * Stand-in for the channel SDK (sign-in and billing service): a receiver whose @Subscribe methods
 * UCGameSdk calls with its events.
 */
public abstract class SDKEventReceiver {
}
