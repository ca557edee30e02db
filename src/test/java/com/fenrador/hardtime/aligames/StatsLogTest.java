/*
 * Checks that sdk.sendHDLog posts one line to a local stats log server with its placeholders
 * filled in, and that a request without a params array sends nothing.
 */
package com.fenrador.hardtime.aligames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import statslog.StatsLogServer;

public class StatsLogTest extends AdapterTestBase
{
  @Test
  public void sendHDLogPostsOneFilledLineAndMalformedJsonNothing() throws Exception
  {
    StatsLogServer server = new StatsLogServer( 80 );
    try
    {
      sdk._QdsetPlatformSetting( "sdk.login_uid", "u77" );
      sdk._QdsetPlatformSetting( "game.cliIp", "203.0.113.7" );
      // The key is param, not params, so this request must send nothing.
      sdk._QdInvoke( "sdk.sendHDLog", "{\"param\":[\"login\"]}" );
      sdk._QdInvoke( "sdk.sendHDLog", "{\"params\":[\"login\",\"$$UID$$\",\"\",\"$$CH$$\",\"$$IP$$\"]}" );
      // The line may arrive after a delay, so this polls up to 100 times at 100 ms, ten seconds at
      // most.
      for ( int i = 0; i < 100 && server.lines.isEmpty(); i++ )
      {
        idle();
        Thread.sleep( 100 );
      }
      assertEquals( 1, server.lines.size() );
      String[] fields = server.lines.get( 0 ).split( "," );
      // The first field is skipped; $$UID$$, $$CH$$ and $$IP$$ become the uid, channel id and
      // client IP, and the empty parameter becomes a single space.
      assertArrayEquals( new String[] { UCSDKConfig.hardAppKey, "1.0.0", "login", "u77", " ", UCSDKConfig.hardChannelId, "203.0.113.7" },
          Arrays.copyOfRange( fields, 1, fields.length ) );
    }
    finally
    {
      server.stop();
    }
  }
}
