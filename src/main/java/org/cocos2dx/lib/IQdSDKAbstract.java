package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Intent;

/**
 * The calls that the game (C++ through JNI) makes on a channel SDK adapter. Answers go back
 * through the static callbacks of PlatformHelper.
 */
public interface IQdSDKAbstract
{
  void _Qdinit( Activity context );
  void _Qdexit();
  String _QdInvoke( String what, String jsonInvokeArgs );
  void _QdinitSDK();
  int _QdgetSDKInitState();
  String _QdgetPlatformSetting( String param );
  void _QdsetPlatformSetting( String setting, String value );
  String _QdgetError( String param );
  String _QdgetPlatformId();
  void _Qdlogin( String param );
  void _QdopenLogin( String param );
  int _QdgetLoginState( String param );
  void _Qdlogout( String param );
  void _QdopenPay( String jsonParams );
  void _QdonReqPermFinish();
  void _QdopenUserPanel();
  void _QdplayAnimation();
  void _QdonResume();
  void _QdonPause();
  void _QdonActivityResult( int requestCode, int resultCode, Intent data );
  void _QdSendExtendInfo( String extendInfo, String sendTyp );
  void _QdSendStatistic( String json );
  boolean _QdqueryExit( IQdSDKQueryExitCallback callback );
  void _QdsetUserInfo( String userInfo );
}
