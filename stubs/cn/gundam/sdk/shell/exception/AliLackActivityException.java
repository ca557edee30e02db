package cn.gundam.sdk.shell.exception;

/**
 * Stand-in for the channel SDK (sign-in and billing service): thrown when a call needs an
 * activity and has none.
 */
public class AliLackActivityException extends Exception {
}
