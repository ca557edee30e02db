package org.cocos2dx.lib;

import android.content.Context;

/**
 * Stand-in for the Cocos2d-x engine's helper: only the app version, which the adapter logs.
 */
public class Cocos2dxHelper
{
  /** The app's versionName from its manifest, or "" when it cannot be read. */
  public static String getVersion()
  {
    try
    {
      Context context = Cocos2dxActivity.getContext();
      String version = context.getPackageManager().getPackageInfo( context.getPackageName(), 0 ).versionName;
      return version == null ? "" : version;
    }
    catch ( Exception e )
    {
      return "";
    }
  }
}
