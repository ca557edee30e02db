/*
 * Covers the exit query, opening a URL, the two clipboard forms, the settings the adapter reports,
 * the notch check and JSONUtil.createJSON.
 */
package com.fenrador.hardtime.aligames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;

import cn.uc.gamesdk.UCGameSdk;
import com.fenrador.hardtime.aligames.util.JSONUtil;

import org.cocos2dx.lib.IQdSDKAbstract;
import org.cocos2dx.lib.PlatformHelper;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class SettingsExitUrlClipboardTest extends AdapterTestBase
{
  @Test
  public void queryExitTellsTheGameAndCancelSendsNothing()
  {
    sdk._QdInvoke( "sdk.queryExit", "" );
    idle();
    // The exit query answers the game at once with status 0 and an empty JSON object.
    assertArrayEquals( new Object[] { "sdk.queryExitCallback", 0, "{}" }, PlatformHelper.last( "sdk.queryExitCallback" ) );
    int count = PlatformHelper.received.size();
    // Event 16 with cancel is delivered after the received count is taken, and the count must not
    // grow.
    UCGameSdk.defaultSdk().deliver( 16, "cancel" );
    idle();
    assertEquals( count, PlatformHelper.received.size() );
  }

  @Test
  public void qqActivityStartsAnActivityForTheUrl()
  {
    sdk._QdInvoke( "sdk.qqActivity", "{\"url\":\"https://game.example/qq\"}" );
    idle();
    // The URL becomes the data of the activity the adapter starts.
    assertEquals( "https://game.example/qq", shadowOf( activity ).getNextStartedActivity().getDataString() );
  }

  @Test
  public void copyToClipboardCopiesAndOnlyTheFirstFormToasts()
  {
    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService( Context.CLIPBOARD_SERVICE );
    sdk._QdInvoke( "sdk.copyToClipboard", "code-1" );
    idle();
    assertEquals( "code-1", clipboard.getPrimaryClip().getItemAt( 0 ).getText().toString() );
    // The first form shows a toast whose text holds the copied string.
    assertEquals( "复制成功(code-1)", ShadowToast.getTextOfLatestToast() );

    sdk._QdInvoke( "sdk.copyToClipboard2", "code-2" );
    idle();
    assertEquals( "code-2", clipboard.getPrimaryClip().getItemAt( 0 ).getText().toString() );
    // The second form copies too but adds no toast, so the count stays at one.
    assertEquals( 1, ShadowToast.shownToastCount() );
  }

  @Test
  public void settingsAnswerFromConfigManifestAndWhatWasSet() throws Exception
  {
    Bundle metaData = new Bundle();
    metaData.putInt( "app.jq.subDistId", 7 );
    // Integer meta-data, which Cocos2dxHelper2.getAppMetaValue turns into the string 7.
    shadowOf( activity.getPackageManager() ).getInternalMutablePackageInfo( activity.getPackageName() ).applicationInfo.metaData = metaData;
    // A new activity is built so that its adapter is made after the meta-data is in place.
    ActivityController<MyGameMainActivity> other = Robolectric.buildActivity( MyGameMainActivity.class ).setup();
    IQdSDKAbstract distSdk = other.get().getPlatformSDK();
    assertEquals( "7", distSdk._QdgetPlatformSetting( "sdk.distId" ) );
    assertEquals( "false", distSdk._QdgetPlatformSetting( "sdk.isDebug" ) );
    // Several keys report the same channel id from UCSDKConfig.
    assertEquals( UCSDKConfig.hardChannelId, distSdk._QdgetPlatformSetting( "sdk.subChannelId" ) );
    assertEquals( UCSDKConfig.hardChannelId, distSdk._QdgetPlatformSetting( "sdk.subChannel" ) );
    assertEquals( UCSDKConfig.appId, distSdk._QdgetPlatformSetting( "sdk.appId" ) );
    assertEquals( UCSDKConfig.hardChannelId, distSdk._QdgetPlatformSetting( "sdk.param.channelid" ) );
    assertEquals( activity.getPackageName(), distSdk._QdgetPlatformSetting( "sdk.package" ) );
    assertEquals( UCSDKConfig.privacyUrl, distSdk._QdgetPlatformSetting( "app.privacyUrl" ) );
    // An unknown key gives an empty string, not null.
    assertEquals( "", distSdk._QdgetPlatformSetting( "no.such.key" ) );
    assertEquals( "uc", distSdk._QdgetPlatformId() );

    // Values set by the game are read back after the queued work has run.
    distSdk._QdsetPlatformSetting( "app.oaid", "oaid-1" );
    distSdk._QdsetPlatformSetting( "sdk.login_uid", "u1" );
    distSdk._QdsetPlatformSetting( "sdk.login_uname", "Hero" );
    idle();
    assertEquals( "oaid-1", distSdk._QdgetPlatformSetting( "app.oaid" ) );
    assertEquals( "u1", distSdk._QdgetPlatformSetting( "sdk.login_uid" ) );
    assertEquals( "Hero", distSdk._QdgetPlatformSetting( "sdk.login_uname" ) );
    other.destroy();
  }

  @Test
  public void notchIsFalseWithoutTheVendorFeatureClass()
  {
    // Robolectric lacks the vendor's notch feature class, so the check gives false.
    assertFalse( UCPlatformSDK.hasNotchAtVivo( activity ) );
  }

  @Test(expected = RuntimeException.class)
  public void createJSONKeepsTheValueAndThrowsUncheckedOnNaN()
  {
    // An int value stays an int in the JSON text.
    assertEquals( "{\"k\":5}", JSONUtil.createJSON( "k", 5 ).toString() );
    // JSONObject rejects NaN with a JSONException, and the test expects it to come out as a
    // RuntimeException.
    JSONUtil.createJSON( "k", Double.NaN );
  }
}
