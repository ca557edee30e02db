package org.cocos2dx.lib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Cocos2dxHelper2
{
  /**
   * The application's manifest meta-data value as a string, or "" when it is absent. A numeric
   * value comes back from Android as an Integer, so any value is turned into its string form.
   */
  public static String getAppMetaValue( String key )
  {
    try
    {
      Context context = Cocos2dxActivity.getContext();
      ApplicationInfo info = context.getPackageManager().getApplicationInfo( context.getPackageName(), PackageManager.GET_META_DATA );
      Bundle metaData = info.metaData;
      Object value = metaData == null ? null : metaData.get( key );
      if ( value != null )
        return String.valueOf( value );
    }
    catch ( PackageManager.NameNotFoundException e )
    {
      e.printStackTrace();
    }
    return "";
  }
}
