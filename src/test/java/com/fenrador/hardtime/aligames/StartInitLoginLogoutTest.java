/*
 * Follows the adapter from start through init, login and logout, checking the states it reports
 * and the callbacks that each channel SDK event produces, including failures and a login that
 * arrives before init.
 */
package com.fenrador.hardtime.aligames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import cn.uc.gamesdk.UCGameSdk;

import org.cocos2dx.lib.PlatformHelper;
import org.json.JSONObject;
import org.junit.Test;

public class StartInitLoginLogoutTest extends AdapterTestBase
{
  /**
   * Init answers through queued work, so idle runs it before a test looks at the results.
   */
  private void initSdk()
  {
    sdk._QdinitSDK();
    idle();
  }

  @Test
  public void startMakesTheAdapterFromConfigAndManifest()
  {
    assertNotNull( sdk );
    // With no meta-data for the distribution id, the adapter reports 0.
    assertEquals( "0", sdk._QdgetPlatformSetting( "sdk.distId" ) );
    assertEquals( UCSDKConfig.hardChannelId, sdk._QdgetPlatformSetting( "sdk.subChannelId" ) );
  }

  @Test
  public void initSucceedsAndItsFailureEventGivesMinusOne()
  {
    initSdk();
    assertEquals( 1, sdk._QdgetSDKInitState() );
    // A successful init gives two callbacks: initSDKCallback with the bare status and
    // sdk.sdkInitBack with the status in JSON.
    assertArrayEquals( new Object[] { "initSDKCallback", 1 }, PlatformHelper.last( "initSDKCallback" ) );
    assertArrayEquals( new Object[] { "sdk.sdkInitBack", 1, "{\"status\" : \"1\"}" }, PlatformHelper.last( "sdk.sdkInitBack" ) );

    // Event 2 is the init failure, and it sets the state to -1 even after an earlier success.
    UCGameSdk.defaultSdk().deliver( 2, "init failed" );
    idle();
    assertEquals( -1, sdk._QdgetSDKInitState() );
    assertArrayEquals( new Object[] { "initSDKCallback", -1 }, PlatformHelper.last( "initSDKCallback" ) );
  }

  @Test
  public void loginGivesTheSdkSidAsToken() throws Exception
  {
    initSdk();
    sdk._QdopenLogin( "" );
    idle();
    Object[] login = PlatformHelper.last( "loginCallback" );
    assertEquals( 1, login[1] );
    String token = (String) login[4];
    // The channel SDK's sid is a random UUID string, and 32 hex digits plus 4 hyphens make 36.
    assertEquals( 36, token.length() );
    assertEquals( token, new JSONObject( (String) login[5] ).getString( "token" ) );
    assertEquals( 1, sdk._QdgetLoginState( "" ) );
  }

  @Test
  public void loginBeforeInitIsReplayedOnceByOpenLogin()
  {
    // Event 4 before init produces no loginCallback, yet its sid is later given to the game.
    UCGameSdk.defaultSdk().deliver( 4, "early-sid" );
    idle();
    assertEquals( null, PlatformHelper.last( "loginCallback" ) );
    initSdk();

    sdk._QdopenLogin( "" );
    idle();
    assertEquals( "early-sid", PlatformHelper.last( "loginCallback" )[4] );

    sdk._QdopenLogin( "" );
    idle();
    // Two openLogin calls give exactly two loginCallbacks, so the first gave only the early sid
    // and the second a fresh login.
    assertEquals( 2, PlatformHelper.received.stream().filter( c -> c[0].equals( "loginCallback" ) ).count() );
    assertNotEquals( "early-sid", PlatformHelper.last( "loginCallback" )[4] );
  }

  @Test
  public void loginFailureEventGivesMinusOne()
  {
    initSdk();
    UCGameSdk.defaultSdk().deliver( 5, "login failed" );
    idle();
    // A failure callback carries status -1 and four empty strings.
    assertArrayEquals( new Object[] { "loginCallback", -1, "", "", "", "" }, PlatformHelper.last( "loginCallback" ) );
    assertEquals( -1, sdk._QdgetLoginState( "" ) );
  }

  @Test
  public void logoutSetsTheStateBackToZero()
  {
    initSdk();
    sdk._QdopenLogin( "" );
    idle();
    sdk._Qdlogout( "" );
    idle();
    // Logout arrives as event 13 and sets the login state back to 0.
    assertArrayEquals( new Object[] { "logoutCallback", 0 }, PlatformHelper.last( "logoutCallback" ) );
    assertEquals( 0, sdk._QdgetLoginState( "" ) );
  }
}
