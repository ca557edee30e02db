package com.fenrador.hardtime.aligames;

/**
 * The channel's settings for this game. The values are plain placeholders, to be replaced by the
 * ones the channel hands out; they hold no real keys.
 */
public class UCSDKConfig
{
  public static final int     gameId        = 100001;
  public static final String  appId         = "demo_app_id";
  public static final String  hardAppKey    = "demo_app_key";
  // A plain decimal integer string: UCPlatformSDK reads it with Integer.valueOf.
  public static final String  hardChannelId = "1001";
  public static final boolean debugMode     = false;
  public static final String  privacyUrl    = "https://game.example/privacy.html";
  public static final String  protocolUrl   = "https://game.example/protocol.html";
}
