/*
 * Builds a privacy consent dialog that links the user agreement and the privacy policy, records a
 * yes in private SharedPreferences, and reports either choice through ResultCallBack; isAgreed
 * reads that record back with false as the default.
 */
package com.fenrador.hardtime.aligames;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The privacy dialog shown before the game starts. Agreeing is remembered across starts.
 */
public class MyPrivacyUtil
{
  private static final String PREFS_NAME = "privacy";
  private static final String KEY_AGREED = "agreed";

  public interface ResultCallBack
  {
    void callback( boolean isAgreed );
  }

  private static SharedPreferences prefs( Context context )
  {
    return context.getSharedPreferences( PREFS_NAME, Context.MODE_PRIVATE );
  }

  /**
   * Reads through Cocos2dxActivity.getContext(), so the game activity must already exist; it
   * returns false until the agree button has been pressed once.
   */
  public static boolean isAgreed()
  {
    return prefs( Cocos2dxActivity.getContext() ).getBoolean( KEY_AGREED, false );
  }

  public static void startDialog( final Context context, String privacyUrl, String protocolUrl, final ResultCallBack callBack )
  {
    // Each URL is both the link target and its visible text, and the agreement link comes before
    // the privacy link, an order the tests depend on.
    String message = "欢迎来到游戏！请阅读并同意《用户协议》<a href=\"" + protocolUrl + "\">" + protocolUrl
        + "</a> 和《隐私政策》<a href=\"" + privacyUrl + "\">" + privacyUrl + "</a>，同意后开始游戏。";
    // Not cancelable, so back or an outside tap cannot close it and only a button press reaches
    // the callback.
    AlertDialog dialog = new AlertDialog.Builder( context )
        .setTitle( "用户协议与隐私政策" )
        .setMessage( Html.fromHtml( message, Html.FROM_HTML_MODE_LEGACY ) )
        .setCancelable( false )
        .setPositiveButton( "同意", new DialogInterface.OnClickListener() {
          @Override
          public void onClick( DialogInterface d, int which )
          {
            // The flag is put before the callback runs, so a caller that checks isAgreed from
            // inside the callback already sees true.
            prefs( context ).edit().putBoolean( KEY_AGREED, true ).apply();
            callBack.callback( true );
          }
        } )
        .setNegativeButton( "不同意", new DialogInterface.OnClickListener() {
          @Override
          public void onClick( DialogInterface d, int which )
          {
            // Nothing is stored on refusal, so isAgreed stays false.
            callBack.callback( false );
          }
        } )
        .show();
    ( (TextView) dialog.findViewById( android.R.id.message ) ).setMovementMethod( LinkMovementMethod.getInstance() );
  }
}
