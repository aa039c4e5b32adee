/*
 * Static native logging calls plus numeric tag strings, with the native library loaded during
 * class initialization. init registers an AppLogger agent, and proxyAppLogger wraps a reference
 * number from native code so that it can act as one.
 */
package myLog;

import go.Seq;

/**
 * myLog包，主要用来日志打印
 */
public abstract class MyLog {

	public static native void infoLog(String tag, String msg);

	public static native void errorLog(String tag, String msg);

	public static native void init(AppLogger agent);

	/**
	 * 标签
	 */
	public static final String ClientSendEx = "10";
	public static final String CloseChannelEx = "9";
	public static final String CreateDataTcpClientEx = "6";
	public static final String CreateDataUdpClientEx = "7";
	public static final String CreateTcpClientEx = "5";
	public static final String DataClientEx = "1";
	public static final String DataClientSendEx = "3";
	public static final String DataServerEx = "2";
	public static final String DataServerSendEx = "4";
	public static final String PingEx = "8";
	public static final String ServerSendEx = "11";
	public static final String UdpReadEx = "12";
	public static final String UdpSendEx = "13";

	/**
	 * Its native methods forward each log call to the object named by refnum.
	 */
	public static final class proxyAppLogger implements Seq.Proxy, AppLogger {
		public final int refnum;

		@Override
		public final int incRefnum() {
			Seq.incGoRef(refnum, this);
			return refnum;
		}

		public proxyAppLogger(int refnum) {
			this.refnum = refnum;
			Seq.trackGoRef(refnum, this);
		}

		@Override
		public native void infoLog(String tag, String msg);
		@Override
		public native void errorLog(String tag, String msg);
	}

	/**
	 * Has no body; calling it only runs the static block.
	 */
	public static void touch() {
	}

	public static native void _init();
	static {
		// The library has to be loaded before _init makes its native call.
		Seq.touch(); // for loading the native library
		_init();
	}
}
