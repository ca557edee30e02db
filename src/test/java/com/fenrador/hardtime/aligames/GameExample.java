/*
 * Drives the adapter the way the game would, through init, login, role submit, pay and logout, and
 * prints after each call the callbacks collected in PlatformHelper.received.
 */
package com.fenrador.hardtime.aligames;

import cn.uc.gamesdk.UCGameSdk;

import java.util.Arrays;

import org.cocos2dx.lib.PlatformHelper;
import org.junit.Test;

/**
 * The start: Robolectric launches MyGameMainActivity, and this class does the game's part and
 * prints each callback that the game gets. Run: mvn -q test -Dtest=GameExample
 */
public class GameExample extends AdapterTestBase
{
  /**
   * Runs the queued UI and GL work first, since the adapter's answers arrive there, then clears
   * the list so that the next step prints only its own callbacks.
   */
  private static void step( String call )
  {
    idle();
    System.out.println( "game -> " + call );
    for ( Object[] callback : PlatformHelper.received )
      System.out.println( "  game <- " + Arrays.toString( callback ) );
    PlatformHelper.received.clear();
  }

  @Test
  public void playAsTheGame()
  {
    sdk._QdinitSDK();
    step( "_QdinitSDK()" );
    sdk._QdopenLogin( "" );
    step( "_QdopenLogin()" );
    // The uid is set before pay, whose accountId is taken from it.
    sdk._QdsetPlatformSetting( "sdk.login_uid", "u1001" );
    String role = "{\"roleSid\":3,\"roleId\":42,\"roleName\":\"Hero\",\"roleLev\":10,\"roleCTime\":\"1700000000\",\"serverId\":\"s3\",\"isFirst\":true}";
    sdk._QdInvoke( "sdk.submitExt", role );
    step( "sdk.submitExt " + role );
    System.out.println( "  channel SDK got role data " + UCGameSdk.defaultSdk().lastRoleData );
    // Makes the channel SDK deliver event 7, a created order, instead of 8; AdapterTestBase turns
    // this off again after each test.
    UCGameSdk.defaultSdk().setCreatesOrder( true );
    String order = "{\"gameUserRoleSid\":3,\"gameUserRoleId\":42,\"cpOrderId\":\"A100\",\"totalPrice\":6.5,\"goodsBid\":\"gem60\",\"sdkSign\":\"s1\"}";
    sdk._QdopenPay( order );
    step( "_QdopenPay " + order );
    System.out.println( "  channel SDK got pay " + UCGameSdk.defaultSdk().lastPayParams );
    sdk._Qdlogout( "" );
    step( "_Qdlogout()" );
  }
}
