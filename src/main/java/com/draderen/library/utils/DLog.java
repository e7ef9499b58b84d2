/*
 * Wraps android.util.Log behind a global on/off switch and a configurable tag, and prefixes most
 * messages with a timestamp and the caller's class, method and line. Each level method logs only
 * when enabled is true, Log.isLoggable allows that level for the tag, and the message or throwable
 * arguments are non-null; otherwise it does nothing. The throwable-only variants of wtf and error
 * log an empty message without a prefix. logMemoryStats writes heap figures at debug level,
 * independent of the enabled flag.
 */
package com.draderen.library.utils;

import android.os.Debug;
import android.util.Log;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DLog {

	private static String tag = "DLOG";
	/**
	 * Off by default, so nothing is logged until setEnabled(true) is called.
	 */
	private static boolean enabled = false;

	private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",
			Locale.US);
	/**
	 * A single Date and formatter are reused by every call; buildMessage resets the date to the
	 * current time before each format.
	 */
	private static Date date = new Date();

	private static DecimalFormat decimalFormat = new DecimalFormat();

	static {
		// Memory figures always show exactly two decimals, e.g. 1.5 becomes "1.50".
		decimalFormat.setMaximumFractionDigits(2);
		decimalFormat.setMinimumFractionDigits(2);
	}

	public static void setEnabled(boolean enabledUse) {
		enabled = enabledUse;
	}

	public static void setTag(String use) {
		tag = use;
	}
	
	/**
	 * Takes class, method and line from the stack frame at index stackPosition. Every caller
	 * passes 4, so putting another method between a caller and buildMessage would change which
	 * frame is reported. A stack shorter than that prints [_undefined_] instead of a location.
	 */
	private static String buildMessage(String message, int stackPosition) {
		StackTraceElement stack[] = Thread.currentThread().getStackTrace();
		date.setTime(System.currentTimeMillis());
		// Result looks like "[2000-01-01 12:00:00.000] [com.example.Foo bar 42] message".
		return stack.length > stackPosition ? "[" + timeFormat.format(date) + "] [" + stack[stackPosition].getClassName() 
													   							+ " " + stack[stackPosition].getMethodName() + " " 
													   							+ stack[stackPosition].getLineNumber() 
													   							+ "] " + message : 
										  "[" + timeFormat.format(date) + "] [_undefined_] " + message;
		
	}
	
	public static void logWtfPosition() {
		if (enabled && Log.isLoggable(tag, Log.ASSERT)) {
			Log.wtf(tag, buildMessage("", 4) );
		}
	}
	
	public static void logWtf(String message) {
		if (enabled && Log.isLoggable(tag, Log.ASSERT)
			&& message != null) {
			Log.wtf(tag, buildMessage(message, 4) );
		}
	}
	
	public static void logWtf(String message, Throwable throwable) {
		if (enabled && Log.isLoggable(tag, Log.ASSERT)
			&& message != null 
			&& throwable != null) {
			Log.wtf(tag, buildMessage(message, 4), throwable);
		}
	}
	
	public static void logWtf(Throwable throwable) {
		if (enabled && Log.isLoggable(tag, Log.ASSERT)
			&& throwable != null) {
			// Unlike logWarn(Throwable), this adds no timestamp or caller prefix.
			Log.wtf(tag, "", throwable);
		}
	}
	
	public static void logErrorPosition() {
		if (enabled && Log.isLoggable(tag, Log.ERROR)) {
			Log.e(tag, buildMessage("", 4) );
		}
	}

	public static void logError(String message) {
		if (enabled && Log.isLoggable(tag, Log.ERROR)
			&& message != null) {
			Log.e(tag, buildMessage(message, 4) );
		}
	}
	
	public static void logError(String message, Throwable throwable) {
		if (enabled && Log.isLoggable(tag, Log.ERROR)
			&& message != null 
			&& throwable != null) {
			Log.e(tag, buildMessage(message, 4), throwable);
		}
	}
	
	public static void logError(Throwable throwable) {
		if (enabled && Log.isLoggable(tag, Log.ERROR)
			&& throwable != null) {
			Log.e(tag, "", throwable);
		}
	}

	public static void logWarnPosition() {
		if (enabled && Log.isLoggable(tag, Log.WARN)) {
			Log.w(tag, buildMessage("", 4) );
		}
	}

	public static void logWarn(String message) {
		if (enabled && Log.isLoggable(tag, Log.WARN)
			&& message != null) {
			Log.w(tag, buildMessage(message, 4) );
		}
	}
	
	public static void logWarn(String message, Throwable throwable) {
		if (enabled && Log.isLoggable(tag, Log.WARN)
			&& message != null 
			&& throwable != null) {
			Log.w(tag, buildMessage(message, 4), throwable);
		}
	}
	
	public static void logWarn(Throwable throwable) {
		if (enabled && Log.isLoggable(tag, Log.WARN)
			&& throwable != null) {
			Log.w(tag, buildMessage("", 4), throwable);
		}
	}

	public static void logInfoPosition() {
		if (enabled && Log.isLoggable(tag, Log.INFO)) {
			Log.i(tag, buildMessage("", 4));
		}
	}

	public static void logInfo(String message) {
		if (enabled && Log.isLoggable(tag, Log.INFO)
			&& message != null) {
			Log.i(tag, buildMessage(message, 4) );
		}
	}

	public static void logDebugPosition() {
		if (enabled && Log.isLoggable(tag, Log.DEBUG)) {
			Log.d(tag, buildMessage("", 4));
		}
	}

	public static void logDebug(String message) {
		if (enabled && Log.isLoggable(tag, Log.DEBUG)
			&& message != null) {
			Log.d(tag, buildMessage(message, 4) );
		}
	}

	public static void logVerbosePosition() {
		if (enabled && Log.isLoggable(tag, Log.VERBOSE)) {
			Log.v(tag, buildMessage("", 4) );
		}
	}

	public static void logVerbose(String message) {
		if (enabled && Log.isLoggable(tag, Log.VERBOSE)
			&& message != null) {
			Log.v(tag, buildMessage(message, 4) );
		}
	}

	// Memory Stats
	public static void logMemoryStats() {
		// Native heap sizes are divided as doubles, so 1572864 bytes gives 1.50 MB.
		Double nativeAllocated = Double.valueOf(Debug.getNativeHeapAllocatedSize())
				/ Double.valueOf((1048576));
		Double nativeSize = Double.valueOf(Debug.getNativeHeapSize()) / 1048576.0;
		Double nativeFree = Double.valueOf(Debug.getNativeHeapFreeSize()) / 1048576.0;

		Log.d(tag, "debug. =================================");

		Log.d(tag, "debug.heap native: allocated "
				+ decimalFormat.format(nativeAllocated) + "MB of "
				+ decimalFormat.format(nativeSize) + "MB ("
				+ decimalFormat.format(nativeFree) + "MB free)");

		// These Runtime values are divided as longs before conversion, so fractions are dropped:
		// 13107200 bytes gives 12, printed as "12.00".
		Log.d(tag, "debug.memory: allocated: " + decimalFormat.format(Double.valueOf((Runtime.getRuntime().totalMemory()) / 1048576L)) + "MB of "
				+ decimalFormat.format(Double.valueOf((Runtime.getRuntime().maxMemory( )) / 1048576L)) + "MB ("
				+ decimalFormat.format(Double.valueOf((Runtime.getRuntime().freeMemory( )) / 1048576L)) + "MB free)");

		Log.d(tag, "debug. =================================");
	}
}
