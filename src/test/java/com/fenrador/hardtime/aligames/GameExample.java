package com.fenrador.hardtime.aligames;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.uc.gamesdk.UCGameSdk;

import java.util.Arrays;

import org.cocos2dx.lib.IQdSDKAbstract;
import org.cocos2dx.lib.PlatformHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric launches MyGameMainActivity, and this class does the game's part and
 * prints each callback that the game gets. Run: mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample
{
  private static void step( String call )
  {
    shadowOf( Looper.getMainLooper() ).idle();
    System.out.println( "game -> " + call );
    for ( Object[] callback : PlatformHelper.received )
      System.out.println( "  game <- " + Arrays.toString( callback ) );
    PlatformHelper.received.clear();
  }

  @Test
  public void playAsTheGame()
  {
    IQdSDKAbstract sdk = Robolectric.buildActivity( MyGameMainActivity.class ).setup().get().getPlatformSDK();
    sdk._QdinitSDK();
    step( "_QdinitSDK()" );
    sdk._QdopenLogin( "" );
    step( "_QdopenLogin()" );
    sdk._QdsetPlatformSetting( "sdk.login_uid", "u1001" );
    String role = "{\"roleSid\":3,\"roleId\":42,\"roleName\":\"Hero\",\"roleLev\":10,\"roleCTime\":\"1700000000\",\"serverId\":\"s3\",\"isFirst\":true}";
    sdk._QdInvoke( "sdk.submitExt", role );
    step( "sdk.submitExt " + role );
    System.out.println( "  channel SDK got role data " + UCGameSdk.defaultSdk().lastRoleData );
    UCGameSdk.defaultSdk().setCreatesOrder( true );
    String order = "{\"gameUserRoleSid\":3,\"gameUserRoleId\":42,\"cpOrderId\":\"A100\",\"totalPrice\":6.5,\"goodsBid\":\"gem60\",\"sdkSign\":\"s1\"}";
    sdk._QdopenPay( order );
    step( "_QdopenPay " + order );
    System.out.println( "  channel SDK got pay " + UCGameSdk.defaultSdk().lastPayParams );
    sdk._Qdlogout( "" );
    step( "_Qdlogout()" );
  }
}
