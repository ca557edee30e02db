package com.fenrador.hardtime.aligames;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.uc.gamesdk.UCGameSdk;

import org.cocos2dx.lib.IQdSDKAbstract;
import org.cocos2dx.lib.PlatformHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as its launcher does and hands the tests the adapter MyGameMainActivity made. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdapterTestBase
{
  protected ActivityController<MyGameMainActivity> controller;
  protected MyGameMainActivity activity;
  protected IQdSDKAbstract sdk;

  @Before
  public void startApp()
  {
    PlatformHelper.received.clear();
    controller = Robolectric.buildActivity( MyGameMainActivity.class ).setup();
    activity = controller.get();
    sdk = activity.getPlatformSDK();
  }

  @After
  public void stopApp()
  {
    controller.destroy();
    UCGameSdk.defaultSdk().setCreatesOrder( false );
  }

  /** Runs what was posted to the UI and GL threads, which are both the main looper here. */
  protected static void idle()
  {
    shadowOf( Looper.getMainLooper() ).idle();
  }
}
