/*
 * Writes log lines to one file. initLogFile creates the directory, and openLogFile opens a writer
 * that stays open between writes. writeLogMessage opens it on demand, adds one dated line and
 * flushes it. After closeLogFile or deleteLogFile the next write opens the file again. Methods
 * that touch the writer are synchronized on the instance, so lines from different threads do not
 * mix.
 */
package com.galvavik.clientlib.log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Date;

/**
 * Appends log lines to dir/fileName as UTF-8. getLogContent gives the file's text when the
 * content type is set (a private directory other apps cannot read), else the file's path.
 */
public class FileLog implements ILog {
	private static final int CONTENT_PATH = 0;
	private static final int CONTENT_TEXT = 1;

	private final File mDir;
	private final File mFile;
	private boolean mContentAsText;
	private Writer mWriter;

	public FileLog(String dir, String fileName) {
		mDir = new File(dir);
		mFile = new File(mDir, fileName);
	}

	public void setLogContentType(boolean contentAsText) {
		mContentAsText = contentAsText;
	}

	@Override
	public void initLogFile() {
		if (!mDir.exists()) {
			mDir.mkdirs();
		}
	}

	@Override
	public void setLogLevel(int logLevel) {
	}

	@Override
	public synchronized void openLogFile() {
		if (mWriter != null) {
			return;
		}
		try {
			// Append mode keeps earlier lines across reopens; on failure mWriter stays null and
			// the next write throws.
			mWriter = new OutputStreamWriter(new FileOutputStream(mFile, true), "UTF-8");
		} catch (IOException e) {
			mWriter = null;
		}
	}

	@Override
	public synchronized void closeLogFile() {
		if (mWriter == null) {
			return;
		}
		try {
			mWriter.close();
		} catch (IOException e) {
			// already unusable
		}
		mWriter = null;
	}

	@Override
	public synchronized void deleteLogFile() {
		closeLogFile();
		// Closing first lets the next write create the file anew.
		mFile.delete();
	}

	@Override
	public synchronized void writeLogMessage(String level, String msg) throws IOException {
		openLogFile();
		if (mWriter == null) {
			throw new IOException("Cannot open " + mFile.getAbsolutePath());
		}
		mWriter.write(new Date().toString() + " " + level + " " + msg + "\n");
		mWriter.flush();
	}

	@Override
	public synchronized LogContent getLogContent() throws IOException {
		if (!mContentAsText) {
			return new LogContent(CONTENT_PATH, mFile.getAbsolutePath());
		}
		StringBuilder text = new StringBuilder();
		// A missing file gives empty text, not an error.
		if (mFile.exists()) {
			Reader reader = new InputStreamReader(new FileInputStream(mFile), "UTF-8");
			try {
				char[] buffer = new char[4096];
				int count;
				while ((count = reader.read(buffer)) != -1) {
					text.append(buffer, 0, count);
				}
			} finally {
				reader.close();
			}
		}
		return new LogContent(CONTENT_TEXT, text.toString());
	}
}
