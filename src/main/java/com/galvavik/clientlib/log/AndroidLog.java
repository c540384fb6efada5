/*
 * Implements ILog on top of android.util.Log. The file-related methods are empty, and
 * writeLogMessage prefixes each message with the current Date before sending it under the fixed
 * tag. getLogContent returns the device log, captured by running logcat -d and reading its output.
 */
package com.galvavik.clientlib.log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;

public class AndroidLog implements ILog {
	private String tag;
	
	public AndroidLog(String tag){
		this.tag = tag;
	}
	
	@Override
	public void initLogFile() {
	}
	
	@Override
	public void setLogLevel(int logLevel) {
	}
	
	@Override
	public void openLogFile() {
	}
	
	@Override
	public void closeLogFile() {
	}
	
	@Override
	public void deleteLogFile() {
	}
	
	@Override
	public void writeLogMessage(String level, String msg) {
	    Date now = new Date();
	    StringBuffer logMsg = new StringBuffer(now.toString());
	    logMsg.append(" ");
	    logMsg.append(msg);
	    
	    String message = logMsg.toString();
		
		// Levels are matched case-sensitively with equals. Anything else, such as "WARN" or
		// "error", falls through to verbose, and a null level throws NullPointerException.
		if(level.equals("ERROR")){
	    	android.util.Log.e(tag, message);
	    }else if(level.equals("INFO")){
	    	android.util.Log.i(tag, message);
	    }else if(level.equals("DEBUG")){
	    	android.util.Log.d(tag, message);
	    }else{//VERBOSE
			android.util.Log.v(tag, message);
		}
	}

	@Override
	public LogContent getLogContent() throws IOException {
		StringBuffer log = new StringBuffer();  
        
	    String commandLine = "logcat -d";  
	    // With -d, logcat dumps the current buffer and exits, so readLine eventually returns null
	    // and the loop ends.
	    Process process = Runtime.getRuntime().exec(commandLine);  
	    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process  
	            .getInputStream()));  
	    String line = "";  
	    try {
	    while ((line = bufferedReader.readLine()) != null) {  
	        log.append(line);  
	        log.append(System.getProperty("line.separator"));  
	    }  
	    } finally {
	        // The nested finally destroys the process even if closing the reader throws.
	        try {
	            bufferedReader.close();
	        } finally {
	            process.destroy();
	        }
	    }
	    
	    return new LogContent(1, log.toString());
	}
}
