/*
 * Declares the logging operations an implementation must supply. Only writing and reading log
 * content may throw IOException.
 */
package com.galvavik.clientlib.log;

import java.io.IOException;

public interface ILog {
	//初始化日志文件
	void initLogFile();
	
	//设置日志记录级别
	void setLogLevel(int logLevel);
	
	//打开日志文件
	void openLogFile();
	
	//关闭日志文件
	void closeLogFile();
	
	//删除日志文件
	void deleteLogFile();
	
	//记录日志信息
	void writeLogMessage(String level, String msg) throws IOException;
	
	//获取日志内容
	LogContent getLogContent() throws IOException;
}
