package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the game's native side (C++ through JNI). Each callback logs what the game would
 * receive and keeps it, as {name, args...}, in received, where the game-side caller reads it; a
 * commonCallback is kept under its own name, as {what, state, json}.
 */
public class PlatformHelper
{
  public static final List<Object[]> received = new ArrayList<Object[]>();

  private static void receive( Object... call )
  {
    Log.i( "PlatformHelper", Arrays.toString( call ) );
    received.add( call );
  }

  /** The newest callback of that name, or null. */
  public static Object[] last( String name )
  {
    for ( int i = received.size() - 1; i >= 0; i-- )
      if ( received.get( i )[0].equals( name ) )
        return received.get( i );
    return null;
  }

  public static void initSDKCallback( int state )
  {
    receive( "initSDKCallback", state );
  }

  public static void loginCallback( int state, String uname, String uid, String token, String json )
  {
    receive( "loginCallback", state, uname, uid, token, json );
  }

  public static void logoutCallback( int state )
  {
    receive( "logoutCallback", state );
  }

  public static void payCallback( int state, String json )
  {
    receive( "payCallback", state, json );
  }

  public static void commonCallback( String what, int state, String json )
  {
    receive( what, state, json );
  }
}
