/*
 * Connects a Cocos2d-x game's platform calls to the UCGameSdk game SDK, the MiPush push client,
 * the clipboard and an HTTP log endpoint. The game calls the _Qd methods, and most of them move
 * onto the UI thread before calling the SDK. The SDK answers through the annotated event receiver
 * at the bottom. Its handlers update the volatile init, login and real-name fields, then post
 * results back to the game on the GL thread through PlatformHelper. _Qdinit (run by the
 * constructor) must come first, and a login result is only forwarded once an init attempt has
 * finished.
 */
package com.fenrador.hardtime.aligames;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.xiaomi.mipush.sdk.MiPushClient;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper2;
import org.cocos2dx.lib.IQdSDKAbstract;
import org.cocos2dx.lib.IQdSDKQueryExitCallback;
import org.cocos2dx.lib.PlatformHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance per game activity. All state lives in instance fields except mOutIp, which is
 * static and therefore shared by every instance.
 */
public class UCPlatformSDK
  implements IQdSDKAbstract
{
  private static final String TAG = "[GameSDK]";
  /**
   * Endpoint that sendHardTimeLog posts each assembled log line to, as the form field "log".
   */
  public static final String HTTP_LOGS = "http://logs.gamestats.example/GameStatsHttpLog/write.jsp?"; 
  private Activity mContext = null;
  private String mErrorMsg = "";
  /**
   * Filled in _Qdinit with the "appkey" and "channelId" entries only. sendHardTimeLog and
   * _QdgetPlatformSetting read it back and fall back to defaults when a key is absent.
   */
  private HashMap<String,String> mSdkParamMap = new HashMap<String,String>();
  /**
   * Distribution id returned for "sdk.distId". It defaults to "0" whenever the metadata lookup
   * gives an empty string.
   */
  private String mSdkDistId = "0";
  private int mSdkSubChannelId = 0;
  private String mSdkSubChannelName = "";
  /**
   * Init lifecycle: 0 means never started, 2 means initSdk requested, 1 means the SDK reported
   * success and -1 means it reported failure. Only _QdinitSDK and the two init result callbacks
   * write it.
   */
  private volatile int         mSdkInitState     = 0;    
  /**
   * Holds a login that the SDK reported while init was still 0 or 2. The first _QdopenLogin call
   * replays it instead of opening the SDK login screen.
   */
  private volatile boolean 		mSdkInitLogined = false;
  private volatile String		mSdkInitLoginUid = "";
  private volatile String		mSdkInitLoginUName = "";
  private volatile String		mSdkInitLoginToken = "";
  /**
   * Cleared by the first _QdopenLogin, so the held login is replayed at most once.
   */
  private volatile boolean     mIsFirstLogin     = true;
  /**
   * Login lifecycle: 0 after logout or at start, 2 while the SDK login UI is open, 1 on success
   * and -1 on failure.
   */
  private volatile int         mLoginState     = 0;
  private volatile String      mLoginUid       = "";    
  private volatile String      mLoginUName       = "";    
  private volatile String      mLoginToken     = "";
  /**
   * Snapshot of the most recent _QdopenPay request. payResultSuccessCallback reads only the goods
   * id back.
   */
  private String             	 mLastPayGoodsBid  = "";
  private String            	 mLastPayGoodsName = "";
  private float                mLastPayTotalPrice = 0;
  private String               mLastPayCpOrderId = "";

  /**
   * Real-name and age state, written by realNameInfoResultSuccessCallback. _QdgetPlatformSetting
   * reads the first three fields inside synchronized(this).
   */
  private volatile String    mSdkAntiJson = "";
  private volatile int       mSdkAntiStatus = 0; 
  private volatile int       mSdkRealNameRegStatus = 0;
  private volatile int       mSdkRealNameAge = 0;
  
  IQdSDKQueryExitCallback   mExitViewCallback = null;
  public String mOAID = "";

  /**
   * Client IP set through the "game.cliIp" setting and substituted for the $$IP$$ token in log
   * lines. Because it is static, it survives across instances.
   */
  public static String mOutIp = "";
  
  /**
   * Permissions that are checked by "app.needReqPermissions" and requested by
   * "app.ReqPermissions".
   */
  public static final String[] mNeedPermissionList = {
    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
    android.Manifest.permission.READ_PHONE_STATE
  };

  public UCPlatformSDK( final Activity context )
  {
    // All setup happens here, so every other method can assume mContext and the parameter map are
    // populated.
    _Qdinit( context );
  }
  
  public void print( String arg )
  {
    Log.i( TAG, arg );
  }

  public void printE( String arg )
  {
    Log.e( TAG, arg );
  }

  public void _Qdinit( final Activity context )
  {
    // Later code casts mContext to MyGameMainActivity for runOnGLThread and the permission calls,
    // so the activity passed in must be of that type.
    mContext = context;
    
    mSdkDistId = Cocos2dxHelper2.getAppMetaValue( "app.jq.subDistId" );
    // An empty metadata value leaves the distribution id at "0", which is what "sdk.distId" then
    // returns.
    if ( mSdkDistId.equals( "" ) )
      mSdkDistId = "0";
   
    // Integer.valueOf throws NumberFormatException if the configured channel id is not a decimal
    // number. The same string also serves as the sub-channel name.
    mSdkSubChannelId = Integer.valueOf( UCSDKConfig.hardChannelId );
    mSdkSubChannelName = UCSDKConfig.hardChannelId;
  
    mSdkParamMap.put( "appkey", UCSDKConfig.hardAppKey );
    mSdkParamMap.put( "channelId", UCSDKConfig.hardChannelId );
    // mSdkEventReceiver is declared near the end of the class, but field initializers run before
    // the constructor body, so it is already non-null here. _Qdexit unregisters this same instance.
    UCGameSdk.defaultSdk().registerSDKEventReceiver(mSdkEventReceiver);
  }
  
  public void _Qdexit()
  {
	// Unregisters the same receiver instance that _Qdinit registered, so the SDK stops delivering
	// events to this object.
	UCGameSdk.defaultSdk().unregisterSDKEventReceiver(mSdkEventReceiver);
  }
  
  /**
   * Dispatches on the command name `what`. The work runs later on the UI thread, so this always
   * returns "" at once and any result reaches the game through a GL-thread callback. An unknown
   * command does nothing, and any exception escaping a branch is printed by the outer catch.
   */
  public String _QdInvoke( final String what, final String jsonInvokeArgs )
  {   
    mContext.runOnUiThread( new Runnable(){
      @Override
      public void run()
      {
        try
        {

      	  if ( what.equals("app.ReqPermissions")) {
           ((MyGameMainActivity)mContext).reqPermissions(mNeedPermissionList);
           return;
      	  }          
          //注册一个推送消息
          if ( what.equals( "sdk.regPushTopic" ) ) {
              // Keeps one topic per prefix. For "server_12", pos is 6 and the prefix is "server_".
              // Every subscribed topic starting with "server_" other than "server_12" is dropped,
              // then "server_12" is subscribed. A topic with no underscore, or one starting with
              // "_", does nothing.
              JSONObject jsonObj = new JSONObject(jsonInvokeArgs);
              String topic = jsonObj.optString("topic");
              int pos = topic.indexOf("_");
              if( pos > 0 ){
            	String topicFirstPart = topic.substring(0, pos+1);
              	List<String> topics = MiPushClient.getAllTopic(mContext.getApplicationContext());
              	for (String t : topics) {
              		if (t.indexOf(topicFirstPart) == 0 && !t.equals(topic)) {
              			MiPushClient.unsubscribe(mContext.getApplicationContext(), t, null);
              		}
              	}
              	
            	// Subscribes only when something follows the underscore. "server_" alone just
            	// clears the other topics with that prefix.
            	if(pos < topic.length()-1){
            		Log.e( "[gameSDK]", "Reg dtdgPush topic:" + topic);
            		MiPushClient.subscribe(mContext.getApplicationContext(), topic, null);
            	}
              }
          } else if ( what.equals( "sdk.clearPush" ) ) {
        	  MiPushClient.clearNotification(mContext.getApplicationContext());
          } else if ( what.equals( "sdk.disablePush" ) ) {  	  
        	  MiPushClient.disablePush(mContext.getApplicationContext());
          } else if ( what.equals( "sdk.enablePush" ) ) {
        	  MiPushClient.enablePush(mContext.getApplicationContext());
          } else if ( what.equals( "sdk.appExit" ) ) { //杀进程退出
        	  // finish() followed by System.exit(0) ends the whole process, not only the activity.
        	  mContext.finish();
        	  System.exit(0);
          } else if ( what.equals( "sdk.qqActivity" ) ) {

              JSONObject jsonObj = new JSONObject(jsonInvokeArgs);
              String url = jsonObj.optString("url");

              // The intent carries only a data URI and no action. If no activity can handle it,
              // startActivity throws, and the error is logged rather than reported to the game.
              Intent intent = new Intent();
              intent.setData(Uri.parse(url));
              try {
                  mContext.startActivity(intent);
              } catch (Exception ex) {
                  Log.e(TAG, what + " exception:" + ex.toString() );
              }
              
          } else if ( what.equals( "sdk.copyToClipboard" ) ) {
        	  // The copy itself is posted again to the UI thread inside copyToClipboard. The toast
        	  // then echoes the copied text. "sdk.copyToClipboard2" copies without the toast.
        	  copyToClipboard(jsonInvokeArgs);

        	  Toast.makeText(mContext, "复制成功("+jsonInvokeArgs+")", 1000).show();
           } else if ( what.equals( "sdk.copyToClipboard2" ) ) {
          	  copyToClipboard(jsonInvokeArgs);
           } else if ( what.equals( "sdk.queryExit" ) ) {
              // Opens the SDK exit flow. Confirmation arrives as onExit, which sends
              // "sdk.queryExitCallback" to the game, and cancelling sends nothing.
              UCGameSdk.defaultSdk().exit(mContext, null);
           } else if ( what.equals( "sdk.submitExt" ) ) {

              try
              {

                JSONObject jsonObj     = new JSONObject( jsonInvokeArgs );
                int      state       = jsonObj.optInt( "sub_type", 0 );
                boolean  isNewRole   = jsonObj.optBoolean( "isNewRole" );
                boolean  isFirst     = jsonObj.optBoolean( "isFirst" );
                String   userPName   = jsonObj.optString( "userpname" );
                String   roleId      = jsonObj.optString( "roleId" );
                String   roleName    = jsonObj.optString( "roleName" );
                String 	 roleSid      = jsonObj.optString( "roleSid" );
                // Builds the SDK role id from the numeric server id followed by the role id padded
                // to six digits. For example, roleSid 12 and roleId 345 give "12000345".
                // Non-numeric values read as 0.
                String   sdkRoleId = String.format("%d%06d", jsonObj.optInt("roleSid"), jsonObj.optInt("roleId"));
                int      roleLevel   = jsonObj.optInt( "roleLev" );
                String   serverId    = jsonObj.optString( "serverId" );
                String   serverName  = jsonObj.optString( "serverName" );
                String   roleCTime   = jsonObj.optString( "roleCTime" );
                int action = jsonObj.optInt( "action" );
                int diamond = jsonObj.optInt("gold" );
                String   roleVip    = jsonObj.optString( "careerName", "" );
                int   roleExpPct = jsonObj.optInt( "exp", 0 );
                int     roleCombat  = jsonObj.optInt( "power", 0 );

                SDKParams sdkParams = new SDKParams();				
                sdkParams.put("roleId", sdkRoleId);
                sdkParams.put("roleName", roleName);
                sdkParams.put("roleLevel", roleLevel);
                // Long.valueOf throws on an empty or non-numeric roleCTime. The catch below then
                // skips both the role submission and the push registration.
                sdkParams.put("roleCTime", Long.valueOf(roleCTime));
                sdkParams.put("zoneId", serverId);
                sdkParams.put("zoneName", serverName);

                UCGameSdk.defaultSdk().submitRoleData(mContext, sdkParams);

                // Push registration happens only on the first submit. With userpname "", serverId
                // "s1", roleId "345", roleSid "12" and roleName "Ann", the account is
                // "demo_s1_345", the aliases are "12_Ann" and "12_Role345", and the topics are
                // "channel_demo" and "server_12".
                if( isFirst ) {
                    List<String> account_list = new ArrayList<String>();
                    if( userPName.equals("") ) {
                        account_list.add("demo_" + serverId + "_" + roleId);
                    }else{
                        account_list.add("demo_" + userPName);
                    }
                    List<String> alias_list = new ArrayList<String>();
                    alias_list.add(roleSid + "_" + roleName);
                    alias_list.add(roleSid + "_Role" + roleId);
                    List<String> topic_list = new ArrayList<String>();
                    topic_list.add("channel_demo");
                    topic_list.add("server_" + roleSid);
                    RegisterPush(account_list,alias_list,topic_list);
                }

              } catch ( Exception ex ) {
                Log.e( TAG, what + " exception:" + ex.toString() );
              }
            } else if ( what.equals( "sdk.sendHDLog" ) ) {

              try
              {
                JSONObject jsonObj     = new JSONObject( jsonInvokeArgs );
                // getJSONArray throws when "params" is missing or not an array, so nothing is sent
                // and the error is only logged.
                JSONArray jsonArray = jsonObj.getJSONArray("params");

                String [] param = new String [jsonArray.length()];//返回的是个字符串

                //解析出来
                for (int l = 0; l < jsonArray.length(); l++)
                  param[l] = jsonArray.getString(l);

                sendHardTimeLog( param );
              }
              catch ( Exception ex )
              {
                Log.e( TAG, what + " exception:" + ex.toString() );
              }
            } else if ( what.equals( "sdk.sendBDAppLog" ) ) {
              try
              {
                JSONObject jsonObj     = new JSONObject( jsonInvokeArgs );
                JSONArray jsonArray = jsonObj.getJSONArray("params");

                String [] param = new String [jsonArray.length()];//返回的是个字符串

                //解析出来
                for (int l = 0; l < jsonArray.length(); l++)
                	param[l] = jsonArray.getString(l);
              }
              catch ( Exception ex )
              {
                Log.e( TAG, what + " exception:" + ex.toString() );
              }
            } else if ( what.equals( "sdk.showFloat" ) ) {
            	showFloat(true);
            } else if ( what.equals( "sdk.hideFloat" ) ) {
            	showFloat(false);
            }else if(what.equals("BDAppLog.dump") ){

            } else if (what.equals("app.popPrivacy")) {
                // Agreement reports "app.popPrivacyFinish" to the game. Refusal ends the process
                // the same way "sdk.appExit" does.
                MyPrivacyUtil.startDialog(mContext, UCSDKConfig.privacyUrl, UCSDKConfig.protocolUrl,
                        new MyPrivacyUtil.ResultCallBack() {

                            @Override
                            public void callback(boolean isAgreed) {
                                if (isAgreed) {
                                    commonGLCallback("app.popPrivacyFinish",
                                            1, "{}");
                                } else{
                                    mContext.finish();
                                    System.exit(0);
                                }
                            }
                        });
            }
        }
        catch ( Exception ex )
        {
          ex.printStackTrace();
        }

      }
    } );

    return "";
  }

  /**
   * Runs a PlatformHelper.commonCallback on the GL thread, where engine callbacks are made. If
   * mContext is not a MyGameMainActivity, the cast throws, the exception is printed and the
   * callback is dropped.
   */
  private void commonGLCallback( final String what, final int arg1, final String jsonArgs ){
      try {
          ((MyGameMainActivity) mContext).runOnGLThread(new Runnable() {
              @Override
              public void run() {
                  PlatformHelper.commonCallback(what, arg1, jsonArgs);
              }
          });
      } catch (Exception e) {
          e.printStackTrace();
      }
  }

  /**
   * Builds one comma-separated line: timestamp (yyyy-MM-dd HH:mm:ss), app key, engine version,
   * then one field per param. Tokens such as $$CH$$ or $$UID$$ are replaced with live values, and
   * any empty value becomes a single space, so no field is ever empty. The line is posted
   * asynchronously, and the outcome is only logged.
   */
  public void sendHardTimeLog( String [] param )
  {
    try
    {
      SimpleDateFormat dateFormat = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");  
      String timestamp = dateFormat.format(new Date(System.currentTimeMillis()));

      String appKey = "yqxx";
      // A missing "appkey" entry leaves the built-in fallback key in place.
      if ( mSdkParamMap.containsKey( "appkey" ) )
        appKey = mSdkParamMap.get( "appkey" );
      if ( appKey.equals("") )
        appKey = " ";      

      String version = org.cocos2dx.lib.Cocos2dxHelper.getVersion();
      if ( version.equals("") )
        version = " ";      

      StringBuffer log = new StringBuffer();
      log.append(timestamp);
      log.append(",");
      log.append(appKey);
      log.append(",");
      log.append(version);
      for (int n = 0; n < param.length; n++ )
      {
        log.append(",");
        
        // Example: params ["login", "$$CH$$", ""] append ",login,<channelId>, " after the
        // timestamp, key and version.
        if ( param[n].equals("") )
        {
          log.append(" ");
        }
        else if ( param[n].equals("$$CH$$") )
        { 
          String channelId = " ";
          if ( mSdkParamMap.containsKey("channelId") )
            channelId = mSdkParamMap.get("channelId");
          if ( channelId.equals("") )
            channelId = " ";
          log.append(channelId);
        }
        else if ( param[n].equals("$$IP$$") )
        {
        	String clientIp = mOutIp;
            if ( clientIp.equals("") )
            	clientIp = " ";
          log.append(clientIp);
        }
        else if ( param[n].equals("$$UID$$") )
        {
        	// Uses mLoginUid, which comes from the "sdk.login_uid" setting or a login success, so
        	// the value depends on what the game set last.
        	String uid = mLoginUid;
          if ( uid.equals("") )
            uid = " ";
          log.append(uid);
        }
        else if ( param[n].equals("$$DEVICE$$") )
        { 
          String device = Build.BRAND + "_" + Build.DEVICE + "(" + Build.MODEL + ")";
          // Commas are turned into dots so the device text cannot add extra fields to the
          // comma-separated line. For example, "Model, X" becomes "Model. X".
          device = device.replace(",", ".");
          if ( device.equals("") )
            device = " ";
          log.append(device);
        }
        else if ( param[n].equals("$$OS$$") )
        {
          String os =  "android "+android.os.Build.VERSION.RELEASE;
          if ( os.equals("") )
            os = " ";
          log.append(os);
        }
        else
        {
          log.append(param[n]);
        }
      }

      String strLog = log.toString();
      RequestParams params = new RequestParams();
      params.put( "log", strLog );
      print( "sendHardTimeLog ..." + strLog );

      // A new client is created for each log. The handlers below run after the request finishes
      // and only print the result.
      AsyncHttpClient client = new AsyncHttpClient();
      client.post( HTTP_LOGS, params, new AsyncHttpResponseHandler() {

        @Override
        public void onSuccess( int statusCode, Header[] headers, byte[] response )
        {
          print( "sendHardTimeLog OK:" + strLog );
        }

        @Override
        public void onFailure( int statusCode, Header[] headers, byte[] errorResponse, Throwable error )
        {
          try
          {
            //进行异常处理
            print( "sendHardTimeLog FAIL:" + strLog + "||statusCode:" + statusCode + "||response:" + (errorResponse != null ? new String( errorResponse ) : "") + (error != null ? "||error:" + error.toString() : "") );

            if ( error != null )
              error.printStackTrace();
          }
          catch ( Exception ex )
          {
            Log.e( TAG, "sendHardTimeLog onFailure exception:" + ex.toString() );
          }
        }
      } );

    }
    catch ( Exception ex )
    {
      Log.e( TAG, "sendHardTimeLog exception:" + ex.toString() );
    }
  }

  /**
   * Starts SDK init on the UI thread. Calls made while the state is 2 (pending) or 1 (done) are
   * ignored, and a retry is allowed only after a -1 failure or before any attempt.
   */
  public void _QdinitSDK()
  {
    mContext.runOnUiThread( new Runnable() {
      @Override
      public void run()
      {
        print( "start _QdinitSDK, " + mSdkInitState );
        if ( mSdkInitState == 0 || mSdkInitState == -1 ) //未初始化过或初始化失败了,开始初始化
        {      
          // The state is set to 2 before initSdk, so a second _QdinitSDK queued right behind this
          // one sees 2 and does not start init again.
          mSdkInitState = 2;
          doInitSdk();
        }
      }
    } );
  }

  /**
   * Builds the portrait game parameters and calls initSdk. The outcome arrives later as onInitSucc
   * or onInitFailed. If AliLackActivityException is thrown, it is only printed, no result callback
   * runs, and mSdkInitState remains 2.
   */
  private void doInitSdk()
  {
      ParamInfo gameParamInfo = new ParamInfo();
      gameParamInfo.setGameId(UCSDKConfig.gameId);
      gameParamInfo.setOrientation(UCOrientation.PORTRAIT);//设置横竖屏 LANDSCAPE--横屏 PORTRAIT--竖屏

      SDKParams sdkParams = new SDKParams();

      sdkParams.put("gameParams", gameParamInfo);
      sdkParams.put("game_had_request_permission", false);///游戏是否已申请权限

      try {
          UCGameSdk.defaultSdk().initSdk(mContext, sdkParams);

      } catch (AliLackActivityException e) {
          e.printStackTrace();
      }
  }

  private void initResultSuccessCallback()
  {
    try
    {
      print( "sdk do init success" );

      // Set before posting. From now on, login results are forwarded instead of held.
      mSdkInitState = 1;
      
      ((MyGameMainActivity) mContext).runOnGLThread( new Runnable() {
        @Override
        public void run()
        {
          // Reads the field when the GL task runs, so the game receives the state as of that
          // moment. Both callbacks get it, the second as JSON such as {"status" : "1"}.
          int state = mSdkInitState;
          PlatformHelper.initSDKCallback( state );
          PlatformHelper.commonCallback("sdk.sdkInitBack", state, "{\"status\" : \""+Integer.toString(state)+"\"}");
        }
      } );
    }
    catch ( Exception ex )
    {
      ex.printStackTrace();
    }
  }

  private void initResultFailCallback()
  {
    try
    {
      print( "sdk do init fail" );

      // -1 lets a later _QdinitSDK retry. It also lets loginResultSuccessCallback forward logins,
      // since only states 0 and 2 hold them.
      mSdkInitState = -1;
      ((MyGameMainActivity) mContext).runOnGLThread( new Runnable() {
        @Override
        public void run()
        {
          int state = mSdkInitState;
          PlatformHelper.initSDKCallback( state );          
          PlatformHelper.commonCallback("sdk.sdkInitBack", state, "{\"status\" : \""+Integer.toString(state)+"\"}");
        }
      } );
    }
    catch ( Exception ex )
    {
      ex.printStackTrace();
    }
  }

  public int _QdgetSDKInitState()
  {
    return mSdkInitState;
  }

  /**
   * Answers named queries synchronously from cached fields or constants, and returns "" for an
   * unknown key. For example, "sdk.subChannel" gives "uc" when the sub-channel name is empty.
   */
  public String _QdgetPlatformSetting( String param )
  {
    if ( param.equals( "sdk.isDebug" ) )
      return UCSDKConfig.debugMode ? "true" : "false";
    if ( param.equals( "sdk.subChannelId" ) )
      return String.valueOf( mSdkSubChannelId );
    if ( param.equals( "sdk.subChannel" ) )
      return mSdkSubChannelName.equals("") ? "uc" : mSdkSubChannelName;
    if ( param.equals( "sdk.app_id" ) || param.equals( "sdk.appId" ))
      return UCSDKConfig.appId;
    if ( param.equals( "sdk.param.channelid" ) )
    {
      if ( mSdkParamMap.containsKey("channelId") )
        return mSdkParamMap.get("channelId");
      else
        return "";
    }      
    if ( param.equals( "sdk.sdkInitState" ) )
      return String.valueOf( mSdkInitState );
    if ( param.equals( "sdk.distId" ) )
      return mSdkDistId;      
    if ( param.equals( "sdk.needInit" ) )
      return "true";
    if ( param.equals( "sdk.needSubmitExt" ) || param.equals( "sdk.submitExtOnLev" ) )
      return "true";
    else if ( param.equals( "sdk.selfPlatLogin" ) )
      return "false";      
    else if ( param.equals( "sdk.login_uid" ) )
      return mLoginUid;
    else if ( param.equals( "sdk.login_uname" ) )
      return mLoginUName;
    else if ( param.equals( "sdk.needSetUid" ) )
      return "true";
    else if ( param.equals( "sdk.regedPushTopic" ) ) {
    	// Joins the subscribed topics with a trailing separator: ["a", "b"] gives "a;b;", and no
    	// topics gives "".
    	List<String> regedTopic = MiPushClient.getAllTopic(mContext.getApplicationContext());
    	String strTopic = "";
        for (String t : regedTopic) {
        	strTopic += t + ";";
        }
        return strTopic;
    } else if ( param.equals( "sdk.package" ) ) {
       try {
            // Finds this process's name by matching its own pid among the running processes. It
            // returns "" if nothing matches or the lookup throws.
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcessInfos = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo i : appProcessInfos) {
                if (i.pid == pid) {
                    return i.processName;
                }
            }
        } catch( Exception e) {
        	e.printStackTrace();
        }
        return "";
    } else if ( param.equals( "sdk.queryLogout" ) ) {
       return "true";
    } else if ( param.equals( "sdk.antiData" ) ) {
       synchronized (this) {
         return ""+mSdkAntiJson;
       }
    } else if ( param.equals( "sdk.antiStatus" ) ) {
       synchronized (this) {
         return ""+mSdkAntiStatus;
       }
    }  else if ( param.equals( "sdk.realNameRegStatus" ) ) {
       synchronized (this) {
         return ""+mSdkRealNameRegStatus;
       }
    } else if ( param.equals( "sdk.isSupportRealName" ) ) {
      return "false";
    } else if ( param.equals( "sdk.isRealName" ) ) {
      // True only after realNameInfoResultSuccessCallback stored a positive age with isRealName
      // set.
      return mSdkRealNameRegStatus > 0 ? "true" : "false";
    } else if ( param.equals( "sdk.getUserAge" ) ) {
      return String.valueOf(mSdkRealNameAge);
    } else if ( param.equals( "sdk.showSplash" ) ) {
      return "true";
    } else if ( param.equals( "sdk.queryExit" ) ) {
      return "true";
    }else if ( param.equals( "sdk.canDelayInit" ) ) {
        return "true";
    } else if ( param.equals( "app.needReqPermissions" ) ) {
      return ((MyGameMainActivity)mContext).isNeedReqPermissions(mNeedPermissionList) ? "true" : "false";     
    } else if (param.equals("app.oaid")) {
        return mOAID;
    } else if (param.equals("app.supportPopPrivacy")) {
        return "true";
    } else if (param.equals("app.privacyUrl")) {
    	return UCSDKConfig.privacyUrl;
    } else if (param.equals("app.protocolUrl")) {
    	return UCSDKConfig.protocolUrl;
    } else if (param.equals("app.needPopPrivacy")) {
    	// Inverted: a popup is needed only while the user has not yet agreed.
    	return MyPrivacyUtil.isAgreed() ? "false" : "true";
    }

    
    return "";      
  }

    public static final int VIVO_NOTCH = 0x00000020;//是否有刘海屏
    public static final int VIVO_FILLET = 0x00000008;//是否有圆角

    /**
     * Looks up a device-specific android.util.FtFeature class by reflection and asks
     * isFeatureSupport with the notch flag. A missing class or method, or any other exception, is
     * logged and yields false, because the finally block always returns ret.
     */
    public static boolean hasNotchAtVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class ftFeature = cl.loadClass("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            // The Class object is passed as the receiver, which Method.invoke ignores for a static
            // method. For an instance method the call would throw and fall through to false.
            ret = (boolean) get.invoke(ftFeature, VIVO_NOTCH);
        } catch (ClassNotFoundException e) {
            Log.e("cocos2dx", "hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("cocos2dx", "hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            Log.e("cocos2dx", "hasNotchAtVivo Exception");
        } finally {
            return ret;
        }
    }

  /**
   * Stores values the game pushes down. The update runs later on the UI thread, so a getter called
   * right after may still see the old value. Unknown keys are ignored.
   */
  public void _QdsetPlatformSetting( final String setting, final String value )
  {
    mContext.runOnUiThread( new Runnable() {
        @Override
        public void run()
        {
          try
          {
            if (setting.equals("app.oaid")) {
              mOAID = value;
            } else if (setting.equals("sdk.login_uid")) {
                mLoginUid = value;
            } else if (setting.equals("sdk.login_uname")) { 
                mLoginUName = value;
            } else if (setting.equals("game.cliIp")) {
                mOutIp = value;
           }
          }
          catch ( Exception ex )
          {
            ex.printStackTrace();
          }
        }
      } );
  }

  public String _QdgetError( String param )
  {
    return mErrorMsg;
  }

  public void _Qdlogin( String param )
  {
  
  }

  /**
   * Opens the login flow on the UI thread. If a login finished before init completed, the first
   * call replays it. Otherwise the state becomes 2 and the SDK login UI opens, and its result
   * arrives through onLoginSucc or onLoginFailed.
   */
  public void _QdopenLogin( String param )
  {
    mContext.runOnUiThread( new Runnable() {
      @Override
      public void run()
      {
        try
        {
          int state = mLoginState;
          print( "start _QdopenLogin, " + state );
          if ( mIsFirstLogin && mSdkInitLogined )//确保onInitSuc()之后就不再弹出登录界面
          {
          	  mIsFirstLogin = false;
          	  loginResultSuccessCallback(mSdkInitLoginUName, mSdkInitLoginUid, mSdkInitLoginToken);
          } else {         
              mLoginState = 2;       
              UCGameSdk.defaultSdk().login(mContext, null);
          }
          // Cleared on both branches, so only the very first call can take the replay path.
          mIsFirstLogin = false;
        }
        catch ( Exception ex )
        {
          ex.printStackTrace();
        }
      }
    } );
  }

  /**
   * Stores the login and forwards it to the game, or holds it if init has not finished. The SDK
   * handler passes empty uname and uid, with the session id as the token.
   */
  private void loginResultSuccessCallback( final String uname, final String uid, final String token )
  {      
    try
    {
      print( "sdk do login success" );
      print( "platformuid is:"+uid);
      print( "platformuname is:"+uname);
      print( "platformtoken is set:"+(token != null && !token.equals("")));

        mLoginUid = uid;
        mLoginUName = uname;
        mLoginToken = token;
 
      mLoginState = 1;
    
      // Forwards when init is 1 or -1. States 0 and 2 cache the login for _QdopenLogin to replay.
      if (  mSdkInitState != 0 && mSdkInitState != 2 )//已经初始化完成的处理
      {
        ((MyGameMainActivity) mContext).runOnGLThread( new Runnable() {
          @Override
          public void run()
          {
        	  
            Log.d(TAG,"loginResultSuccess :");
            //进行登陆的回调
            
            String strData = "";
            try
            { 
                // The JSON packs the same three values. If building it throws, strData stays ""
                // but loginCallback is still made.
                JSONObject jsonData = new JSONObject();
                jsonData.put("userName", uname);
                jsonData.put("userId", uid);
                jsonData.put("token", token);

                strData = jsonData.toString();
            } catch( JSONException e) {
            }
        	  // mLoginState is read when the GL task runs, not when it was posted.
        	  PlatformHelper.loginCallback( mLoginState, uname, uid, token, strData );
          }
        } );
      }
      else
      {
          printE( "sdk_login_callback but NOT init!" );
          mSdkInitLogined = true;
          mSdkInitLoginUid = uid;
          mSdkInitLoginUName = uname;
          mSdkInitLoginToken = token;
      }
    }
    catch ( Exception ex )
    {
      ex.printStackTrace();
    }
  }

  private void loginResultFailCallback()
  {
    try
    {
      print( "sdk do login fail" );

      // The game receives -1 with empty strings for every field.
      mLoginState = -1;
      
      ((MyGameMainActivity) mContext).runOnGLThread( new Runnable() {
        @Override
        public void run()
        {
          //进行登陆的回调
          PlatformHelper.loginCallback( mLoginState, "", "", "", "" );
        }
      } );
    }
    catch ( Exception ex )
    {
      ex.printStackTrace();
    }
  }

  /**
   * Derives the age status. Age 20 gives anti status 1 and age 15 gives 2, both with reg status 1.
   * A false isRealName or an age of 0 or less resets all three to 0.
   */
  private void realNameInfoResultSuccessCallback( boolean isRealName, int userAge )
  {
    try
    {
      print( "sdk do realNameInfo result" );

      if ( isRealName && userAge > 0 ) {
          //1 成年，2 未成年
          mSdkAntiStatus = userAge >= 18 ? 1 : 2;
          mSdkRealNameRegStatus = 1;
        
          mSdkRealNameAge = userAge;
      }else{
        mSdkAntiStatus = 0;
        mSdkRealNameRegStatus = 0;
        mSdkRealNameAge = 0;
      }
        
      JSONObject jsonData = new JSONObject();
      jsonData.put("age",userAge);
      
      // The raw userAge is sent even when the stored state was reset to 0.
      commonGLCallback("sdk.realNameOnFinish",0,jsonData.toString());
    }
    catch ( JSONException ex )
    {
      ex.printStackTrace();
    }     
  }

  public int _QdgetLoginState( String param )
  {
    return mLoginState;
  }

  /**
   * Requests logout on the UI thread. The result comes back through onLogoutSucc or
   * onLogoutFailed.
   */
  public void _Qdlogout( String param )
  {
    mContext.runOnUiThread( new Runnable() {
        @Override
        public void run()
        {
            try {
                print( "start _Qdlogout");
                UCGameSdk.defaultSdk().logout(mContext, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
          
        }
      } );
  }

  /**
   * Only success reaches the game, as logoutCallback(0). A failure produces just the toast in the
   * event handler.
   */
  private void logoutResultCallback( boolean isSuccess)
  {
    if ( isSuccess )
    {
      try
      {
        print( "sdk do logout success" );

        showFloat( false );
        mLoginState = 0;
        
        // Copied into a local so the GL task reports the 0 set here, even if mLoginState changes
        // before it runs.
        int ret = mLoginState;
        print( "onLogout " + ret );
        ((MyGameMainActivity) mContext).runOnGLThread( new Runnable() {
          @Override
          public void run()
          {
            PlatformHelper.logoutCallback( ret );
          }
        } );
      }
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
    }
  }

  /**
   * Reads the order from JSON and calls the SDK pay flow on the UI thread. Parse errors and SDK
   * exceptions are only printed, so the game gets no pay callback in that case.
   */
  public void _QdopenPay( final String jsonParams )
  {
    print( "start _QdopenPay: " + jsonParams );
    mContext.runOnUiThread( new Runnable() {
      @Override
      public void run()
      {
        try
        { 
          JSONObject jsonData = new JSONObject( jsonParams );
          String     cpOrderId    = jsonData.optString("cpOrderId");
          String     cpUserInfo   = jsonData.optString("cpUserInfo");
          float      totalPrice   = (float)jsonData.optDouble("totalPrice");
          String     goodsBid     = jsonData.optString("goodsBid");
          String     productName  = jsonData.optString("productName");
          String     productDesc  = jsonData.optString("productDesc");
          int        goodsRealCount = jsonData.optInt("goodsRealCount");
          String     callbackUrl   = jsonData.optString("callbackUrl");

          String gameUserRoleId     = jsonData.optString("gameUserRoleId");
          String gameUserRoleSid    = jsonData.optString("gameUserRoleSid");
          String gameUserRoleName   = jsonData.optString("gameUserRoleName");
          String gameUserRoleLev    = jsonData.optString("gameUserRoleLev");
          String gameUserServerName = jsonData.optString("gameUserServerName");
          String sdkSign            = jsonData.optString("sdkSign");//sign

          // Pass-through data in the form server|role|order. For example, "12", "345" and "A1"
          // give "12|345|A1".
          String callbackInfo = gameUserRoleSid+"|"+gameUserRoleId+"|"+cpOrderId;

          mLastPayGoodsBid = goodsBid;
          mLastPayGoodsName = productName;
          mLastPayTotalPrice = totalPrice;
          mLastPayCpOrderId = cpOrderId;
          
          Map<String, String> params = new HashMap<String, String>();
          params.put("callbackInfo", callbackInfo);        // 设置透传信息
          params.put("notifyUrl", callbackUrl);  // 设置充值结果通知地址，此地址为游戏服务端地址
          // Up to two decimals with no trailing zeros: 6.0 becomes "6" and 6.5 becomes "6.5".
          params.put("amount", new DecimalFormat("#.##").format(totalPrice));
          params.put("cpOrderId", cpOrderId);
          // Login success stores an empty uid, so this is whatever the game last set through
          // "sdk.login_uid".
          params.put("accountId", mLoginUid);
          params.put("signType", "MD5");
          SDKParams sdkParams = new SDKParams();
          Map<String, Object> sdkParamsmap = new HashMap<String, Object>();
          sdkParamsmap.putAll(params);
          sdkParams.putAll(sdkParamsmap);
          // The signature comes from the game's JSON and is not computed here.
          sdkParams.put("sign", sdkSign);
          UCGameSdk.defaultSdk().pay(mContext, sdkParams);        
        }
        catch ( Exception ex )
        {
          ex.printStackTrace();
        }
      }
    } );
  }

  private void payResultSuccessCallback( )
  {
    try
    {
      // Reads the last requested goods id. If payments overlap, each success reports the most
      // recent request.
      final String strGoodsBid = mLastPayGoodsBid;
      print( "sdk do pay success"+strGoodsBid );
      ((MyGameMainActivity) mContext).runOnGLThread( new Runnable() {
        @Override
        public void run()
        {
          //进行支付的回调
          String result = "";
          try {
              JSONObject json = new JSONObject();
              json.put("payState", 1);
              json.put("goodsBid", strGoodsBid);
              json.put("data", "");
              result = json.toString();
          } catch (JSONException e) {
          }
          // The game receives state 1 and JSON such as {"payState":1,"goodsBid":"<id>","data":""}.
          PlatformHelper.payCallback( 1,result);
          
        }
      } );
    }
    catch ( Exception ex )
    {
      ex.printStackTrace();
    }
  }

  private void payResultFailCallback(boolean isUserExit)
  {
    try
    {
      print( "sdk do pay fail,"+isUserExit );
      // When the user leaves the payment, no callback is sent to the game.
      if ( isUserExit ) return;
      
      ((MyGameMainActivity) mContext).runOnGLThread( new Runnable() {
        @Override
        public void run()
        {
          //进行支付的回调
          String result = "";
          try {
              JSONObject json = new JSONObject();
              json.put("payState", -1);
              result = json.toString();
          } catch (JSONException e) {
          }
          PlatformHelper.payCallback( -1,result);
          
        }
      } );
    }
    catch ( Exception ex )
    {
      ex.printStackTrace();
    }
  }
  
  /**
   * Syncs accounts, aliases and topics with the push client in two passes per kind. First it drops
   * registered entries missing from the wanted list, then it registers wanted entries not yet
   * present. Each step compares by linear search.
   */
  public void RegisterPush(List<String> account_list,List<String> alias_list,List<String> topic_list ) {
    List<String> uacctList = MiPushClient.getAllUserAccount(mContext.getApplicationContext());
    List<String> aliasList = MiPushClient.getAllAlias(mContext.getApplicationContext());
    List<String> topicList = MiPushClient.getAllTopic(mContext.getApplicationContext());
    for (String uacct : uacctList) {
      boolean isFind = false;
      for (String t : account_list) {
        if (uacct.equals(t)) {
          isFind = true;
          break;
        }
      }
      if (!isFind) {
          MiPushClient.unsetUserAccount(mContext.getApplicationContext(), uacct, null);
      }
    }
    for (String t : account_list) {
      boolean isFind = false;
      for (String uacct : uacctList) {
        if (t.equals(uacct)) {
          isFind = true;
          break;
        }
      }
      if (!isFind) {
          Log.e( TAG, "Reg dtdgPush account:" + t);
          MiPushClient.setUserAccount(mContext.getApplicationContext(), t, null);
      }
    }
    for (String alias : aliasList) {
      boolean isFind = false;
      for (String u : alias_list) {
        if (alias.equals(u)) {
          isFind = true;
          break;
        }
      }
      if (!isFind) {
          MiPushClient.unsetAlias(mContext.getApplicationContext(), alias, null);
      }
    }
    for (String t : alias_list) {
      boolean isFind = false;
      for (String u : aliasList) {
        if (t.equals(u)) {
          isFind = true;
          break;
        }
      }
      if (!isFind) {
          Log.e( TAG, "Reg dtdgPush alias:" + t );
          MiPushClient.setAlias(mContext.getApplicationContext(), t, null);
      }
    }
    for (String t : topicList) {
      boolean isFind = false;
      for (String top : topic_list) {
        if (t.equals(top)) {
          isFind = true;
          break;
        }
      }
      if (!isFind) {
        MiPushClient.unsubscribe(mContext.getApplicationContext(), t, null);
      }
    }
    for (String t : topic_list) {
      boolean isFind = false;
      for (String top : topicList) {
        if (t.equals(top)) {
          isFind = true;
          break;
        }
      }
      if (!isFind) {
        Log.e( TAG, "Reg dtdgPush topic:" + t);
        MiPushClient.subscribe(mContext.getApplicationContext(), t, null);
      }
    }
  }
  
  /**
   * Returns 0 as soon as the copy is posted to the UI thread, not when it has finished. -1 is
   * returned only if posting itself throws. The clipboard is taken from
   * Cocos2dxActivity.getContext(), not mContext.
   */
  public int copyToClipboard(final String text )
  {
  	try
  	{
  		Log.d( "cocos2dx", "copyToClipboard "+text);
  		
      Runnable r = new Runnable()
      {
        @Override
        public void run()
        {
        	ClipboardManager clipboard = (ClipboardManager)Cocos2dxActivity.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        	ClipData clip = ClipData.newPlainText("Copied Text", text);
      		clipboard.setPrimaryClip(clip);
        }
      };
  		mContext.runOnUiThread( r );
  		return 0;
  	}
  	catch ( Exception ex )
  	{
  		ex.printStackTrace();
  	}
  	return -1;
  }

  /**
   * Tells the game that the permission request has completed, as "app.ReqPermissionsFinish", with
   * arg 1.
   */
  public void _QdonReqPermFinish()
  {
    ((MyGameMainActivity) mContext).runOnGLThread( new Runnable() {
      @Override
      public void run()
      {
        PlatformHelper.commonCallback("app.ReqPermissionsFinish", 1, "{}");   
      }
    } );
  }  

  public void _QdopenUserPanel() { /* nothing */ }
  public void _QdplayAnimation() { /* nothing */ }
  public void _QdonResume() { /* nothing */ }
  public void _QdonPause(){ /* nothing */ }
  public void _QdonActivityResult( int requestCode, int resultCode, Intent data ){ /* nothing */ }
   
  public void _QdSendExtendInfo( String extendInfo, String sendTyp )
  {
  } 
  public void _QdSendStatistic( String json )
  {
  }
  public void showFloat( boolean isShow )
  {  
  }
  public String _QdgetPlatformId()
  {
    // The fixed platform id the game sees.
    return "uc";//平台Id
  }

  /**
   * Always returns false and never uses the callback. Exit goes through the "sdk.queryExit"
   * command instead.
   */
  public boolean _QdqueryExit(IQdSDKQueryExitCallback  callback) { /* nothing */ return false; }

  public void _QdsetUserInfo( String userInfo ) {   
  }
  
  /** * SDK事件接收器 * SDK会通过事件机制传递部分信息和数据 */
  SDKEventReceiver mSdkEventReceiver = new SDKEventReceiver() {
      /**
       * SDK初始化成功
       */
      @Subscribe(event = 1)
      private void onInitSucc() {
          // Moves the init state to 1 and notifies the game.
          initResultSuccessCallback();
      }

      /**
       * SDK初始化失败。 在失败时接收（参数：String）提示信息
       */
      @Subscribe(event = 2)
      private void onInitFailed(String msg) {
          // The SDK message is discarded, and only the state -1 reaches the game.
          initResultFailCallback();
      }

      /**
       * 登录成功。 在成功时接收（参数：String）登录信息sid.
       */
      @Subscribe(event = 4)
      private void onLoginSucc(String sid) {
          // The login is forwarded or held depending on the init state, exactly as
          // loginResultSuccessCallback decides.
          loginResultSuccessCallback("","", sid);//返回的ID其实就是用于进行下一步验证的sid
      }

      /**
       * 登录失败。 在失败时接收（参数：String）提示信息
       */
      @Subscribe(event = 5)
      private void onLoginFailed(String msg) {
          // Shows the SDK's message before reporting state -1.
          Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
          loginResultFailCallback();
      }

      /**
       * 注销成功。
       */
      @Subscribe(event = 13)
      private void onLogoutSucc() {
          // Resets the login state to 0 and reports it.
          logoutResultCallback(true);
      }

      /**
       * 注销失败。
       */
      @Subscribe(event = 14)
      private void onLogoutFailed() {
          Toast.makeText(mContext, "logout failed", Toast.LENGTH_SHORT).show();
          logoutResultCallback(false);
      }

      @Subscribe(event = 15)
      private void onExit(String msg) {
          // Hands the exit decision to the game through "sdk.queryExitCallback" with arg 0.
          commonGLCallback("sdk.queryExitCallback", 0,"{}" );

      }

      @Subscribe(event = 7)
      private void onCreateOrderSucc(OrderInfo order) {
          // Order creation is reported to the game as pay success right away.
          payResultSuccessCallback();
      }

      // A cancelled exit sends nothing to the game.
      @Subscribe(event = 16)
      private void onExitCanceled(String msg) {
      }

      @Subscribe(event = 8)
      private void onPayUserExit(OrderInfo order) {
          // Routed to payResultFailCallback(true), which returns early, so a user exit produces no
          // pay callback.
          payResultFailCallback(true);
      }
      
  };
}
