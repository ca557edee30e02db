package cn.gundam.sdk.shell.param;

import java.util.HashMap;

/**
 * Stand-in for the channel SDK (sign-in and billing service): the named values of a call.
 */
public class SDKParams extends HashMap<String, Object> {
}
