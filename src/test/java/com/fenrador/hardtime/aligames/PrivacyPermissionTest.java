/*
 * Walks the privacy dialog and the permission request from the game's invoke calls to their finish
 * callbacks, and checks that both need flags turn false afterwards.
 */
package com.fenrador.hardtime.aligames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.cocos2dx.lib.PlatformHelper;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class PrivacyPermissionTest extends AdapterTestBase
{
  @Test
  public void agreeingToPrivacyIsToldAndRemembered()
  {
    // Robolectric gives each test fresh preferences, so no agreement is stored yet.
    assertEquals( "true", sdk._QdgetPlatformSetting( "app.needPopPrivacy" ) );
    sdk._QdInvoke( "app.popPrivacy", "" );
    idle();
    AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    TextView message = dialog.findViewById( android.R.id.message );
    URLSpan[] links = ( (Spanned) message.getText() ).getSpans( 0, message.getText().length(), URLSpan.class );
    // The links appear in the order MyPrivacyUtil writes them: agreement first, privacy second.
    assertEquals( UCSDKConfig.protocolUrl, links[0].getURL() );
    assertEquals( UCSDKConfig.privacyUrl, links[1].getURL() );
    assertNotNull( dialog.getButton( DialogInterface.BUTTON_NEGATIVE ) );

    dialog.getButton( DialogInterface.BUTTON_POSITIVE ).performClick();
    idle();
    // The finish callback carries status 1 and an empty JSON object.
    assertArrayEquals( new Object[] { "app.popPrivacyFinish", 1, "{}" }, PlatformHelper.last( "app.popPrivacyFinish" ) );
    assertEquals( "false", sdk._QdgetPlatformSetting( "app.needPopPrivacy" ) );
    // A second activity reads the same stored flag, showing that the agreement outlives the first
    // adapter.
    ActivityController<MyGameMainActivity> next = Robolectric.buildActivity( MyGameMainActivity.class ).setup();
    assertEquals( "false", next.get().getPlatformSDK()._QdgetPlatformSetting( "app.needPopPrivacy" ) );
    next.destroy();
  }

  @Test
  public void permissionRequestAnswerReachesTheGame()
  {
    assertEquals( "true", sdk._QdgetPlatformSetting( "app.needReqPermissions" ) );
    sdk._QdInvoke( "app.ReqPermissions", "" );
    idle();
    ShadowActivity.PermissionsRequest request = shadowOf( activity ).getLastRequestedPermission();
    // Nothing is granted yet, so notGranted passes the whole list through in its own order.
    assertArrayEquals( UCPlatformSDK.mNeedPermissionList, request.requestedPermissions );

    // onRequestPermissionsResult looks only at the request code, so the grants are made here for
    // later permission checks to pass.
    shadowOf( activity.getApplication() ).grantPermissions( request.requestedPermissions );
    // Robolectric does not answer a permission request by itself, so the test delivers the result
    // with the request code the activity used.
    activity.onRequestPermissionsResult( request.requestCode, request.requestedPermissions,
        new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED } );
    idle();
    assertArrayEquals( new Object[] { "app.ReqPermissionsFinish", 1, "{}" }, PlatformHelper.last( "app.ReqPermissionsFinish" ) );
    assertEquals( "false", sdk._QdgetPlatformSetting( "app.needReqPermissions" ) );
  }
}
