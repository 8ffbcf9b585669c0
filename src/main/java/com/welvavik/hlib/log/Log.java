package com.welvavik.hlib.log;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;

import com.welvavik.config.HuConfig;
import com.welvavik.hlib.datetime.HuDateTime;
import com.welvavik.hlib.error.HuError;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Time;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

/**
 * <code>Log</code> class.<br>
 * <br>
 * Logger Utility Wrapper for Android Application<br>
 */
public class Log {
	/// enable verbose
	public static boolean VERBOSE = true;
	/// enable debug
	public static boolean DEBUG = true;
	/// enable info
	public static boolean INFO = true;
	/// enable warning
	public static boolean WARN = true;
	/// enable error
	public static boolean ERROR = true;
	/// enable assert
	public static boolean ASSERT = true;
	/// enable log to file
	public static boolean SAVE = false;
	public static String USERNAME = null;
	/**
	 * Stays open from a successful init for the rest of the process and is null otherwise.
	 */
	private static FileOutputStream mFileOutput = null;
	private static File mFile = null;

	/**
	 * Updates the log setting from the debug mode of the configuration. <br>
	 * Saving to file is always disabled afterwards. <br>
	 * This function is called internally by the init function. <br>
	 * <br>
	 */
	public static void loadConfig() {
		// The configuration must be loaded before this call.
		boolean isDebugMode = HuConfig.getHuConfig().isDebugMode();
		if( isDebugMode ) {
			VERBOSE = true;
			DEBUG = true;
			INFO = true;
			WARN = true;
			ERROR = true;
			ASSERT = true;
			SAVE = true;
		} else {
			VERBOSE = false;
			DEBUG = false;
			INFO = false;
			WARN = false;
			ERROR = true;
			ASSERT = true;
			SAVE = true;
		}
		// This assignment runs after either branch, so SAVE is false whenever loadConfig returns.
		SAVE = false;
	}

	/**
	 * Internal use function.<br>
	 * Print syetem information at the beginning of the log file.<br>
	 * <br>
	 * @param act Activity<br>
	 * @param curTime Current Date Time<br>
	 * <br>
	 */
	private static void printHeader(Activity act, HuDateTime curTime) {
		if (mFileOutput != null) {
			try {
				mFileOutput
						.write("###################################################################\r\n"
								.getBytes());
				mFileOutput
						.write("#                           Nimbus Log System                     #\r\n"
								.getBytes());
				mFileOutput.write(new String("# Current Time : "
						+ curTime.getDateString() + " "
						+ curTime.getTimeString() + "\r\n").getBytes());

				mFileOutput
						.write("#-----------------------------------------------------------------#\r\n"
								.getBytes());
				mFileOutput
						.write("# Platform Info                                                   #\r\n"
								.getBytes());
				mFileOutput
						.write("#                                                                 #\r\n"
								.getBytes());
				mFileOutput.write(new String("# BOARD: " + Build.BOARD + "\r\n")
						.getBytes());
				mFileOutput.write(new String("# BRAND: " + Build.BRAND + "\r\n")
						.getBytes());
				mFileOutput.write(new String("# CPU_ABI: " + Build.CPU_ABI
						+ "\r\n").getBytes());
				mFileOutput.write(new String("# DEVICE: " + Build.DEVICE
						+ "\r\n").getBytes());
				mFileOutput.write(new String("# DISPLAY: " + Build.DISPLAY
						+ "\r\n").getBytes());
				mFileOutput.write(new String("# FINGERPRINT: "
						+ Build.FINGERPRINT + "\r\n").getBytes());
				mFileOutput.write(new String("# HOST: " + Build.HOST + "\r\n")
						.getBytes());
				mFileOutput.write(new String("# ID: " + Build.ID + "\r\n")
						.getBytes());
				mFileOutput.write(new String("# MANUFACTURER: "
						+ Build.MANUFACTURER + "\r\n").getBytes());
				mFileOutput.write(new String("# MODEL: " + Build.MODEL + "\r\n")
						.getBytes());
				mFileOutput.write(new String("# PRODUCT: " + Build.PRODUCT
						+ "\r\n").getBytes());
				mFileOutput.write(new String("# TAGS: " + Build.TAGS + "\r\n")
						.getBytes());
				// Build.TIME is in milliseconds since the epoch, which is the unit the Time
				// constructor takes.
				mFileOutput.write(new String("# UNIX TIME: " + Build.TIME
						+ " GMT TIME :" + new Time(Build.TIME).toGMTString()
						+ "\r\n").getBytes());
				mFileOutput.write(new String("# TYPE: " + Build.TYPE + "\r\n")
						.getBytes());
				mFileOutput.write(new String("# USER: " + Build.USER + "\r\n")
						.getBytes());

				mFileOutput
						.write("#                                                                 #\r\n"
								.getBytes());
				mFileOutput
						.write("#-----------------------------------------------------------------#\r\n"
								.getBytes());
				mFileOutput
						.write("# Display Info                                                    #\r\n"
								.getBytes());
				mFileOutput
						.write("#                                                                 #\r\n"
								.getBytes());
				// act must not be null; its window manager supplies the screen size in pixels.
				DisplayMetrics displayMetrics = new DisplayMetrics();
				act.getWindowManager().getDefaultDisplay()
						.getMetrics(displayMetrics);
				mFileOutput
						.write("#                                                                 #\r\n"
								.getBytes());
				mFileOutput.write(new String("# widthPixels  : "
						+ displayMetrics.widthPixels + "\r\n").getBytes());
				mFileOutput.write(new String("# heightPixels : "
						+ displayMetrics.heightPixels + "\r\n").getBytes());

				mFileOutput
						.write("#-----------------------------------------------------------------#\r\n"
								.getBytes());
				mFileOutput
						.write("# System Info                                                     #\r\n"
								.getBytes());
				Properties p = System.getProperties();
				Set<Object> pkey = p.keySet();
				// Properties exposes its keys as Set<Object>, so the double cast through the raw
				// Iterator lets them be read as String. This only works while every key is a
				// String.
				Iterator<String> iter = (Iterator<String>) (Iterator) pkey.iterator();
				while (iter.hasNext()) {
					String key = iter.next();
					mFileOutput.write(new String("# " + key + " = "
							+ p.getProperty(key) + "\r\n").getBytes());
				}

				mFileOutput
						.write("#                                                                 #\r\n"
								.getBytes());
				mFileOutput
						.write("###################################################################\r\n"
								.getBytes());
				// Flushes the header so it reaches the file before the first entry.
				mFileOutput.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Setup the log system.
	 * Load the log settings and prepare initialization for log output.
	 * @param act Activity
	 * @return ERR_OK 
	 * <br>
	 */
	public static HuError init(Activity act) {
		loadConfig();

		if (SAVE) {
			String fileName = "/mnt/sdcard/nimbus/log/";

			fileName += "NimbusLog_";
			HuDateTime curTime = new HuDateTime();
			fileName += curTime.getDateString();
			fileName += "_";
			// Turns "12:30:05" into "12-30-05" so the file name holds no ':' characters, which
			// FAT-formatted storage does not accept.
			fileName += curTime.getTimeString().replaceAll(":", "-");
			fileName += ".log";

			mFile = new File(fileName);
			try {
				// createNewFile returns false when a file with this name already exists, so a
				// second init within the same second does not reuse it. A missing log directory
				// raises IOException; both cases turn file saving off.
				if (!mFile.createNewFile()) {
					SAVE = false;
				}
			} catch (IOException e) {
				SAVE = false;
			}

			if (SAVE) {
				try {
					mFileOutput = new FileOutputStream(mFile);
				} catch (FileNotFoundException e) {
					mFileOutput = null;
				}
			}

			// Covers both failure paths and removes the empty file that createNewFile may have
			// left behind.
			if (mFileOutput == null) {
				SAVE = false;
				mFile.delete();
			}

			if (SAVE) {
				printHeader(act, curTime);
			}
		}
		// ERR_OK is returned whether or not the file could be opened; SAVE tells whether file
		// output is active.
		return HuError.ERR_OK;
	}

	/**
	 * Internal Use Function.
	 * Receives the output to the log file and writes it to the file.
	 * @param tag Output TAG
	 * @param log Output Log Message
	 * <br>
	 */
	private synchronized static void saveLog(String tag, String log) {
		if (SAVE) {
			// Locking on the stream keeps the four writes of one entry together.
			synchronized (mFileOutput) {
				try {
					// Entry layout, e.g. tag "[Main]" and message "hi" give "[Main]\t -|-
					// \thi\r\n".
					mFileOutput.write(tag.getBytes());
					mFileOutput.write("\t -|- \t".getBytes());
					mFileOutput.write(log.getBytes());
					mFileOutput.write("\r\n".getBytes());
					// Flushing after every entry leaves each line in the file even if the process
					// dies right after.
					mFileOutput.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Output the log message in the error mode.
	 * @param tag The label of the debugging message source
	 * @param message The text wan out to log
	 */
	public static void e(String tag, String message) {
		if (!ERROR) {
			return;
		}
		// if tag is null insert [className]
		// set message [method : Line] message

		String methodName = Thread.currentThread().getStackTrace()[3]
				.getMethodName();
		int lineNumber = Thread.currentThread().getStackTrace()[3]
				.getLineNumber();
		String modifyTag = tag;
		if (modifyTag == null) {
			String fullClassName = Thread.currentThread().getStackTrace()[3]
					.getClassName();
			// Keeps the part after the last dot, e.g. "com.example.MainActivity" gives
			// "MainActivity"; with no dot, lastIndexOf gives -1, so the whole name is kept.
			String className = fullClassName.substring(fullClassName
					.lastIndexOf(".") + 1);
			modifyTag = "[" + className + "]";
		}
		String modifyMsg = "[" + methodName + " : " + lineNumber + "] "
				+ message;
		android.util.Log.e(modifyTag, modifyMsg);
		// The file copy gets the raw message without the "[method : line]" prefix that logcat
		// receives.
		saveLog(modifyTag, message);
	}

	/**
	 * Output the log message in the debug mode.<br>
	 * Messages are output when the setting value "DEBUG" is true<br>
	 * <br>
	 * @param tag The label of the debugging message source<br>
	 * @param message The text wan out to log<br>
	 * <br>
	 */
	public static void d(String tag, String message) {
		if (!DEBUG) {
			return;
		}

		String methodName = Thread.currentThread().getStackTrace()[3]
				.getMethodName();
		int lineNumber = Thread.currentThread().getStackTrace()[3]
				.getLineNumber();
		String modifyTag = tag;
		if (modifyTag == null) {
			String fullClassName = Thread.currentThread().getStackTrace()[3]
					.getClassName();
			String className = fullClassName.substring(fullClassName
					.lastIndexOf(".") + 1);
			modifyTag = "[" + className + "]";
		}
		String modifyMsg = "[" + methodName + " : " + lineNumber + "] "
				+ message;
		android.util.Log.d(modifyTag, modifyMsg);
		saveLog(modifyTag, message);
	}

	/**
	 * Output the log message in the verbose mode.<br>
	 * Messages are output when the setting value "VERBOSE" is true<br>
	 * <br>
	 * @param tag The label of the debugging message source<br>
	 * @param message The text wan out to log<br>
	 * <br>
	 */
	public static void v(String tag, String message) {
		if (!VERBOSE) {
			return;
		}
		String methodName = Thread.currentThread().getStackTrace()[3]
				.getMethodName();
		int lineNumber = Thread.currentThread().getStackTrace()[3]
				.getLineNumber();
		String modifyTag = tag;
		if (modifyTag == null) {
			String fullClassName = Thread.currentThread().getStackTrace()[3]
					.getClassName();
			String className = fullClassName.substring(fullClassName
					.lastIndexOf(".") + 1);
			modifyTag = "[" + className + "]";
		}
		String modifyMsg = "[" + methodName + " : " + lineNumber + "] "
				+ message;
		android.util.Log.v(modifyTag, modifyMsg);
		saveLog(modifyTag, message);
	}

	/**
	 * Output the log message in the information mode<br>
	 * Messages are output when the setting value "INFO" is true<br>
	 * <br>
	 * @param tag The label of the debugging message source
	 * @param message The text wan out to log
	 * <br>
	 */
	public static void i(String tag, String message) {
		if (!INFO) {
			return;
		}
		String methodName = Thread.currentThread().getStackTrace()[3]
				.getMethodName();
		int lineNumber = Thread.currentThread().getStackTrace()[3]
				.getLineNumber();
		String modifyTag = tag;
		if (modifyTag == null) {
			String fullClassName = Thread.currentThread().getStackTrace()[3]
					.getClassName();
			String className = fullClassName.substring(fullClassName
					.lastIndexOf(".") + 1);
			modifyTag = "[" + className + "]";
		}
		String modifyMsg = "[" + methodName + " : " + lineNumber + "] "
				+ message;
		android.util.Log.i(modifyTag, modifyMsg);
		saveLog(modifyTag, message);
	}

	/**
	 * Output the log message in the warning mode<br>
	 * Messages are output when the setting value "WARN" is true<br>
	 * <br>
	 * @param tag The label of the debugging message source
	 * @param message The text wan out to log
	 * <br>
	 */
	public static void w(String tag, String message) {
		if (!WARN) {
			return;
		}
		String methodName = Thread.currentThread().getStackTrace()[3]
				.getMethodName();
		int lineNumber = Thread.currentThread().getStackTrace()[3]
				.getLineNumber();
		String modifyTag = tag;
		if (modifyTag == null) {
			String fullClassName = Thread.currentThread().getStackTrace()[3]
					.getClassName();
			String className = fullClassName.substring(fullClassName
					.lastIndexOf(".") + 1);
			modifyTag = "[" + className + "]";
		}
		String modifyMsg = "[" + methodName + " : " + lineNumber + "] "
				+ message;
		android.util.Log.w(modifyTag, modifyMsg);
		saveLog(modifyTag, message);
	}

	/**
	 * Save the log to the file.
	 * 
	 * @param fileName path of the destination file
	 * @param tag The label of the debugging message source
	 * @param message The text wan out to log
	 * <br>
	 */
	public static void logToFile(String fileName, String tag, String message) {
		FileWriter fw = null;
		File file = new File(fileName);
		// If creation fails, only the trace is printed; the FileWriter below then attempts to open
		// the file anyway.
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		try {
			// Append mode keeps earlier lines; the file is opened and closed on every call.
			fw = new FileWriter(file, true);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		if (fw != null) {

			// Index 3 names the caller of logToFile, the same way as in e().
			String methodName = Thread.currentThread().getStackTrace()[3]
					.getMethodName();
			int lineNumber = Thread.currentThread().getStackTrace()[3]
					.getLineNumber();
			String modifyTag = tag;
			if (modifyTag == null) {
				String fullClassName = Thread.currentThread()
						.getStackTrace()[3].getClassName();
				String className = fullClassName.substring(fullClassName
						.lastIndexOf(".") + 1);
				modifyTag = "[" + className + "]";
			}
			String modifyMsg = "[" + methodName + " : " + lineNumber + "] "
					+ message;
			HuDateTime curTime = new HuDateTime();
			try {
				// Line layout, e.g. "<date> <time>\t|\t[Main]\t|\t[onCreate : 42] hi\r\n".
				fw.write(new String(
						curTime.getDateString() + " " + curTime.getTimeString()
								+ "\t|\t"));
				fw.write(modifyTag);
				fw.write("\t|\t");
				fw.write(modifyMsg);
				fw.write("\r\n");
				fw.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				fw.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the current log setting in string format.
	 * 
	 * @return Current log configuration value
	 * <br>
	 */
	public static String getLogSetting() {
		return "Log [VERBOSE=" + VERBOSE + ", DEBUG=" + DEBUG + ", INFO="
				+ INFO + ", WARN=" + WARN + ", ERROR=" + ERROR + ", ASSERT="
				+ ASSERT + "]";
	}

	/**
	 * Return the exception trace<br>
	 * <br>
	 * @return Exception Information
	 * <br>
	 */
	public static String getStackTrace() {
		StringBuffer stacktrace = new StringBuffer();

		// The new Exception captures the stack at this point, so the first element is this method
		// itself.
		StackTraceElement[] stackTrace = new Exception().getStackTrace();

		for (int x = 0; x < stackTrace.length; x++) {
			stacktrace.append(stackTrace[x].toString() + "\n");
		}
		return stacktrace.toString();
	}

	/**
	 * Returns the currently set log configuration value.<br>
	 * <br>
	 * @return Current log configuration value
	 * <br>
	 */
	@Override
	public String toString() {
		return getLogSetting();
	}

}
