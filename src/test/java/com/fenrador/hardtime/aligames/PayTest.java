/*
 * Checks the values the adapter hands to the channel SDK's pay call and the payCallback the game
 * gets when an order is created, and that leaving unpaid reports nothing.
 */
package com.fenrador.hardtime.aligames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import org.cocos2dx.lib.PlatformHelper;
import org.json.JSONObject;
import org.junit.Test;

public class PayTest extends AdapterTestBase
{
  private static final String ORDER = "{\"gameUserRoleSid\":3,\"gameUserRoleId\":42,\"cpOrderId\":\"A100\","
      + "\"totalPrice\":6.5,\"goodsBid\":\"gem60\",\"sdkSign\":\"s1\"}";

  @Test
  public void createdOrderReachesTheGameAndUnpaidSendsNothing() throws Exception
  {
    sdk._QdsetPlatformSetting( "sdk.login_uid", "u1001" );
    UCGameSdk.defaultSdk().setCreatesOrder( true );
    sdk._QdopenPay( ORDER );
    idle();
    SDKParams sent = UCGameSdk.defaultSdk().lastPayParams;
    // callbackInfo joins gameUserRoleSid, gameUserRoleId and cpOrderId with bars, so 3, 42 and
    // A100 give 3|42|A100.
    assertEquals( "3|42|A100", sent.get( "callbackInfo" ) );
    assertEquals( "6.5", sent.get( "amount" ) );
    assertEquals( "A100", sent.get( "cpOrderId" ) );
    // accountId is the uid set by the first call of this test.
    assertEquals( "u1001", sent.get( "accountId" ) );
    assertEquals( "MD5", sent.get( "signType" ) );
    assertEquals( "s1", sent.get( "sign" ) );
    Object[] pay = PlatformHelper.last( "payCallback" );
    // Index 1 is the status, and 1 here follows the created order.
    assertEquals( 1, pay[1] );
    JSONObject json = new JSONObject( (String) pay[2] );
    assertEquals( 1, json.getInt( "payState" ) );
    assertEquals( "gem60", json.getString( "goodsBid" ) );

    PlatformHelper.received.clear();
    // With order creation off the SDK delivers event 8, which must produce no payCallback.
    UCGameSdk.defaultSdk().setCreatesOrder( false );
    sdk._QdopenPay( ORDER );
    idle();
    assertNull( PlatformHelper.last( "payCallback" ) );
  }
}
