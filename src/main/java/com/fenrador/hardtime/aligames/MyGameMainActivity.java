package com.fenrador.hardtime.aligames;

import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.IQdSDKAbstract;

/**
 * The game's activity: it creates the one channel SDK adapter, which the game side reaches
 * through getPlatformSDK().
 */
public class MyGameMainActivity extends Cocos2dxActivity
{
  private static final int REQUEST_PERMISSIONS = 1001;
  private UCPlatformSDK mPlatformSDK = null;

  @Override
  protected void onCreate( Bundle savedInstanceState )
  {
    super.onCreate( savedInstanceState );
    mPlatformSDK = new UCPlatformSDK( this );
  }

  @Override
  protected void onDestroy()
  {
    mPlatformSDK._Qdexit();
    super.onDestroy();
  }

  public IQdSDKAbstract getPlatformSDK()
  {
    return mPlatformSDK;
  }

  private List<String> notGranted( String[] permissions )
  {
    List<String> list = new ArrayList<String>();
    for ( String permission : permissions )
      if ( checkSelfPermission( permission ) != PackageManager.PERMISSION_GRANTED )
        list.add( permission );
    return list;
  }

  public boolean isNeedReqPermissions( String[] permissions )
  {
    return !notGranted( permissions ).isEmpty();
  }

  /**
   * Asks Android for those of the permissions that are not granted yet. The answer, or an empty
   * list, ends in _QdonReqPermFinish.
   */
  public void reqPermissions( String[] permissions )
  {
    List<String> list = notGranted( permissions );
    if ( list.isEmpty() )
      mPlatformSDK._QdonReqPermFinish();
    else
      requestPermissions( list.toArray( new String[0] ), REQUEST_PERMISSIONS );
  }

  @Override
  public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults )
  {
    super.onRequestPermissionsResult( requestCode, permissions, grantResults );
    if ( requestCode == REQUEST_PERMISSIONS )
      mPlatformSDK._QdonReqPermFinish();
  }
}
