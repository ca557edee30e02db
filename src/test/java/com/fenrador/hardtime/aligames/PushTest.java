/*
 * Checks what a role submit sends to the channel SDK and how it brings the MiPush account, aliases
 * and topics in line with the new role, and also covers topic replacement by prefix and the clear,
 * disable and enable push commands.
 */
package com.fenrador.hardtime.aligames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class PushTest extends AdapterTestBase
{
  /**
   * The two placeholders are roleCTime and userpname, which each test fills with String.format.
   */
  private static final String ROLE = "{\"roleSid\":3,\"roleId\":42,\"roleName\":\"Hero\",\"roleLev\":10,"
      + "\"roleCTime\":\"%s\",\"serverId\":\"s3\",\"userpname\":\"%s\",\"isFirst\":true}";

  private Context app()
  {
    return activity.getApplicationContext();
  }

  @Test
  public void firstSubmitSendsRoleDataAndReconcilesPush()
  {
    // Push state left by an earlier role, which the submit must replace, except for the channel
    // topic.
    MiPushClient.setUserAccount( app(), "demo_old", null );
    MiPushClient.setAlias( app(), "2_Old", null );
    MiPushClient.subscribe( app(), "server_2", null );
    MiPushClient.subscribe( app(), "channel_demo", null );
    sdk._QdInvoke( "sdk.submitExt", String.format( ROLE, "1700000000", "" ) );
    idle();
    SDKParams role = UCGameSdk.defaultSdk().lastRoleData;
    // roleSid 3 and roleId 42 are expected to be combined into the single id 3000042.
    assertEquals( "3000042", role.get( "roleId" ) );
    assertEquals( 10, role.get( "roleLevel" ) );
    assertEquals( 1700000000L, role.get( "roleCTime" ) );
    assertEquals( "s3", role.get( "zoneId" ) );
    // With userpname empty, the account is built from serverId s3 and roleId 42, and the earlier
    // account is gone.
    assertEquals( Collections.singletonList( "demo_s3_42" ), MiPushClient.getAllUserAccount( app() ) );
    // Both aliases take the roleSid prefix 3, one with the role name and one with Role plus the
    // roleId, and 2_Old is dropped.
    assertEquals( Arrays.asList( "3_Hero", "3_Role42" ), MiPushClient.getAllAlias( app() ) );
    // server_2 gives way to server_3 while channel_demo stays.
    assertEquals( Arrays.asList( "channel_demo", "server_3" ), MiPushClient.getAllTopic( app() ) );

    sdk._QdInvoke( "sdk.submitExt", String.format( ROLE, "1700000000", "hero01" ) );
    idle();
    // A non-empty userpname takes the place of serverId and roleId in the account.
    assertEquals( Collections.singletonList( "demo_hero01" ), MiPushClient.getAllUserAccount( app() ) );
  }

  @Test
  public void nonNumericRoleTimeSubmitsAndRegistersNothing()
  {
    // The channel SDK is one shared instance across tests, so an earlier submit must be cleared
    // before checking that none happens.
    UCGameSdk.defaultSdk().lastRoleData = null;
    sdk._QdInvoke( "sdk.submitExt", String.format( ROLE, "yesterday", "" ) );
    idle();
    assertNull( UCGameSdk.defaultSdk().lastRoleData );
    assertTrue( MiPushClient.getAllTopic( app() ).isEmpty() );
    assertTrue( MiPushClient.getAllAlias( app() ).isEmpty() );
  }

  @Test
  public void regPushTopicKeepsOneTopicPerPrefix()
  {
    MiPushClient.subscribe( app(), "server_3", null );
    MiPushClient.subscribe( app(), "channel_demo", null );
    // server_12 shares the prefix server_ with server_3, so it replaces it, and the setting lists
    // each topic followed by a semicolon.
    sdk._QdInvoke( "sdk.regPushTopic", "{\"topic\":\"server_12\"}" );
    idle();
    assertEquals( "channel_demo;server_12;", sdk._QdgetPlatformSetting( "sdk.regedPushTopic" ) );

    // A topic without an underscore has no prefix and leaves the list unchanged.
    sdk._QdInvoke( "sdk.regPushTopic", "{\"topic\":\"nounderscore\"}" );
    idle();
    assertEquals( "channel_demo;server_12;", sdk._QdgetPlatformSetting( "sdk.regedPushTopic" ) );

    // An empty part after the prefix removes the server topic and adds nothing.
    sdk._QdInvoke( "sdk.regPushTopic", "{\"topic\":\"server_\"}" );
    idle();
    assertEquals( "channel_demo;", sdk._QdgetPlatformSetting( "sdk.regedPushTopic" ) );
  }

  @Test
  public void clearDisableAndEnablePushReachTheClient()
  {
    NotificationManager manager = (NotificationManager) app().getSystemService( Context.NOTIFICATION_SERVICE );
    manager.createNotificationChannel( new NotificationChannel( "game", "game", NotificationManager.IMPORTANCE_DEFAULT ) );
    manager.notify( 1, new Notification.Builder( app(), "game" ).setContentTitle( "news" ).build() );
    sdk._QdInvoke( "sdk.clearPush", "" );
    idle();
    assertTrue( shadowOf( manager ).getAllNotifications().isEmpty() );

    sdk._QdInvoke( "sdk.disablePush", "" );
    idle();
    // With a default of true, only a stored false can pass; the enable check below uses the
    // opposite default for the same reason.
    assertFalse( app().getSharedPreferences( "mipush", Context.MODE_PRIVATE ).getBoolean( "enabled", true ) );
    sdk._QdInvoke( "sdk.enablePush", "" );
    idle();
    assertTrue( app().getSharedPreferences( "mipush", Context.MODE_PRIVATE ).getBoolean( "enabled", false ) );
  }
}
