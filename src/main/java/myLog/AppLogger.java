package myLog;

import netty.MyNetty;

/**
 * 日志回调接口
 */
public interface AppLogger extends MyNetty {

	//普通类型信息
	void infoLog(String tag, String msg);

	//异常信息
	void errorLog(String tag, String msg);
}
