// Stand-in for the Go core's native code behind myLog.MyLog (not served by any registry): under Robolectric this
// shadow hands the app's logger to the Go client stand-in, which logs its errors through it.
package go.shadows;

import goPublic.TcpClient;

import myLog.AppLogger;
import myLog.MyLog;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MyLog.class)
public class ShadowMyLog {

    @Implementation
    protected static void init(AppLogger agent) {
        TcpClient.logger = agent;
    }
}
