package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Cocos2d-x engine's activity. There is no GL view or GL thread here: work for
 * the GL thread is posted to the main looper.
 */
public class Cocos2dxActivity extends Activity
{
  private static Context sContext = null;

  public static Context getContext()
  {
    return sContext;
  }

  @Override
  protected void onCreate( Bundle savedInstanceState )
  {
    super.onCreate( savedInstanceState );
    sContext = this;
  }

  public void runOnGLThread( Runnable runnable )
  {
    new Handler( Looper.getMainLooper() ).post( runnable );
  }
}
