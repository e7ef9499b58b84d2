/*
 * Shows toasts, message dialogs and list dialogs from any thread. Each method checks isMainThread;
 * off the main thread it posts a Runnable to the main looper that runs the same work there, so the
 * UI is only touched on the main thread and the call returns before anything appears. Each feature
 * comes in a resource-id form and a String form, where 0 or null means that part is left out. The
 * short message-dialog overloads fill in defaults and pass everything to one of the two
 * showAlertDialogFull methods. Those two share the static currentDialog, so a new alert replaces
 * one still showing.
 */
package com.draderen.library.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Holds only static members, and the private constructor blocks instances.
 */
public class AlertUtils {

	/**
	 * These equal the values of Toast.LENGTH_LONG and Toast.LENGTH_SHORT, so either can be passed
	 * as the duration argument of the toast overloads.
	 */
	public static final int DURATION_LONG = 1;
	public static final int DURATION_SHORT = 0;
	
    /**
     * Holds the last dialog made by either showAlertDialogFull, and is null until the first alert.
     * It is read and written only in their main-thread branches, so no locking is used. List
     * dialogs never set it.
     */
    static AlertDialog currentDialog = null;
	
	private AlertUtils() {};
	
	public static void showToast(final Context context, final int resId) {
		// On a background thread, including one with no Looper, the same overload is queued on the
		// main looper. When the queued call runs, it takes the else branch.
		if (!isMainThread()) {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					showToast(context, resId);					
				}
			});
		} else {
			// This always uses Toast.LENGTH_LONG; the duration overload gives a short toast.
			Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
		}
	}
	
	public static void showToast(final Context context, final int resId,
			final int duration) {
		if (!isMainThread()) {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					showToast(context, resId, duration);
				}
			});
		} else {
			Toast.makeText(context, resId, duration).show();
		}
	}	

	public static void showToastWithGravity(final Context context,
			final int resId, final int gravity, final int xOffset,
			final int yOffset) {
		if (!isMainThread()) {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					showToastWithGravity(context, resId, gravity, xOffset,
							yOffset);
				}
			});
		} else {
			Toast t = Toast.makeText(context, resId, Toast.LENGTH_LONG);
			// Gravity and offsets are set on the Toast object before show(), which then displays
			// it with that placement.
			t.setGravity(gravity, xOffset, yOffset);
			t.show();
		}
	}	

	public static void showToastWithGravity(final Context context,
			final int resId, final int duration, final int gravity,
			final int xOffset, final int yOffset) {
		if (!isMainThread()) {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					showToastWithGravity(context,  resId, duration, gravity, xOffset, yOffset);
				}
			});
		} else {
			Toast t = Toast.makeText(context, resId, duration);
			t.setGravity(gravity, xOffset, yOffset);
			t.show();
		}
	}

	/**
	 * Builds a dialog with a title, a message and one button. It is cancelable only when listener
	 * is null, so with a listener the user must press the button to close it.
	 */
	public static void showAlertDialog(final Context context, final int title,
			final int message, final int button,
			final OnClickListener listener) {
		showAlertDialogFull(context, title, message, button, listener, 0, null,
				(listener == null), null);
	}	

	/**
	 * In the two-button form, one non-null listener is enough to make the dialog non-cancelable.
	 */
	public static void showAlertDialog(final Context context, final int title,
			final int message, final int button1,
			final OnClickListener listener1, final int button2,
			final OnClickListener listener2) {
		showAlertDialogFull(context, title, message, button1, listener1,
				button2, listener2,
				(listener1 == null) && (listener2 == null), null);
	}

	public static void showAlertDialogFull(final Context context,
			final int title, final int message, final int firstButton,
			final OnClickListener firstListener, final int secondButton,
			final OnClickListener secondListener, final boolean cancelable,
			final OnCancelListener cancelListener) {
		if (!isMainThread()) {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					showAlertDialogFull(context,
							title, message, firstButton, firstListener,
							secondButton, secondListener, cancelable,
							cancelListener);
				}
			});
		} else {
			AlertDialog.Builder b = new AlertDialog.Builder(context);
			b.setCancelable(cancelable);

			// A resource id of 0 leaves the title or message out of the dialog.
			if (title != 0) {
				b.setTitle(title);
			}
			if (message != 0) {
				b.setMessage(message);
			}
			// A lone button becomes the neutral button; with two, the first is positive and the
			// second neutral. Example: (OK, 0) gives a single neutral OK, and (Yes, No) gives Yes
			// as positive and No as neutral.
			if (firstButton != 0) {
				if (secondButton == 0) {
					b.setNeutralButton(firstButton, firstListener);
				} else {
					b.setPositiveButton(firstButton, firstListener);
				}
			}
			if (secondButton != 0) {
				b.setNeutralButton(secondButton, secondListener);
			}
			// A null cancelListener leaves the dialog with no cancel callback.
			b.setOnCancelListener(cancelListener);

			// An alert still on screen is dismissed before its reference is replaced, so at most
			// one alert from the showAlertDialogFull methods is visible at a time. The isShowing
			// check skips dialogs the user has already closed.
			if (currentDialog != null && currentDialog.isShowing()) {
				currentDialog.dismiss();
			}
			
			// The dialog is stored before show() so the next alert call can find and dismiss it.
			currentDialog = b.create();
			currentDialog.show();
		}
	}	

	/**
	 * Shows an array resource as a tappable list; a click reports the item's index as the
	 * listener's which argument. It neither reads nor sets currentDialog, so it can appear on top
	 * of an alert.
	 */
	public static void showItemsDialog(final Context context,
			final int titleRes, final int iconRes, final int itemsRes,
			final OnClickListener listener, final boolean cancelable,
			final OnCancelListener cancelListener) {
		if (!isMainThread()) {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					// The posted Runnable builds the dialog inline rather than calling this method
					// again, so any change to the builder steps has to be made in both branches.
					AlertDialog.Builder b = new AlertDialog.Builder(context);
					b.setCancelable(cancelable);
					if (iconRes != 0) {
						b.setIcon(iconRes);
					}
					if (titleRes != 0) {
						b.setTitle(titleRes);
					}
					b.setItems(itemsRes, listener);
					b.setOnCancelListener(cancelListener);
					b.create().show();
				}
			});
		} else {
			AlertDialog.Builder b = new AlertDialog.Builder(context);
			b.setCancelable(cancelable);
			if (iconRes != 0) {
				b.setIcon(iconRes);
			}
			if (titleRes != 0) {
				b.setTitle(titleRes);
			}
			b.setItems(itemsRes, listener);
			b.setOnCancelListener(cancelListener);
			b.create().show();
		}
	}	

	/**
	 * Passing title 0 gives a dialog with a message and one button but no title.
	 */
	public static void showAlertDialog(final Context context,
			final int message, final int button, final OnClickListener listener) {
		showAlertDialogFull(context, 0, message, button, listener, 0, null,
				(listener == null), null);
	}

	/**
	 * Shows only a button, with no title or message.
	 */
	public static void showAlertDialog(final Context context, final int button,
			final OnClickListener listener) {
		showAlertDialogFull(context, 0, 0, button, listener, 0, null,
				(listener == null), null);
	}

	public static void showToast(final Context context, final String string) {
		if (!isMainThread()) {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					showToast(context, string);					
				}
			});
		} else {
			// Works like the resource form, but with literal text.
			Toast.makeText(context, string, Toast.LENGTH_LONG).show();
		}
	}

	public static void showToast(final Context context, final String string,
			final int duration) {
		if (!isMainThread()) {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					showToast(context, string, duration);
				}
			});
		} else {
			Toast.makeText(context, string, duration).show();
		}
	}

	public static void showToastWithGravity(final Context context,
			final String string, final int gravity, final int xOffset,
			final int yOffset) {
		if (!isMainThread()) {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					showToastWithGravity(context, string, gravity, xOffset, yOffset);
				}
			});
		} else {
			Toast t = Toast.makeText(context, string, Toast.LENGTH_LONG);
			t.setGravity(gravity, xOffset, yOffset);
			t.show();
		}
	}	

	public static void showToastWithGravity(final Context context, final String string, final int duration, final int gravity, final int xOffset, final int yOffset) {
		if (!isMainThread()) {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					showToastWithGravity(context,  string, duration, gravity, xOffset, yOffset);
				}
			});
		} else {
			Toast t = Toast.makeText(context, string, duration);
			t.setGravity(gravity, xOffset, yOffset);
			t.show();
		}
	}	

	/**
	 * The list is cancelable only when listener is null, and no cancel callback is set.
	 */
	public static void showItemsDialog(final Context context, final String title,
			final int iconRes, final String[] items,
			final OnClickListener listener) {
		showItemsDialog(context, title, iconRes, items, listener,
				(listener == null), null);
	}
	
	/**
	 * A null title is left out. Unlike the resource version, the posted Runnable here calls this
	 * method again.
	 */
	public static void showItemsDialog(final Context context, final String title,
			final int iconRes, final String[] items,
			final OnClickListener listener, final boolean cancelable,
			final OnCancelListener cancelListener) {
		if (!isMainThread()) {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					showItemsDialog(context, title, iconRes, items, listener, cancelable,
							cancelListener);					
				}
			});
		} else {
			AlertDialog.Builder b = new AlertDialog.Builder(context);
			b.setCancelable(cancelable);
			if (iconRes != 0) {
				b.setIcon(iconRes);
			}
			if (title != null) {
				b.setTitle(title);
			}
			b.setItems(items, listener);
			b.setOnCancelListener(cancelListener);
			b.create().show();
		}
	}

	public static void showAlertDialog(Context context, final String title,
			final String message, final OnClickListener listener) {
		showAlertDialogFull(context, null, title, message, listener, null, null,
				(listener == null), null);
	}

	public static void showAlertDialog(Context context, final String title,
			final String message, final String button,
			final OnClickListener listener) {
		showAlertDialogFull(context, title, message, button, listener, null, null,
				(listener == null), null);
	}

	public static void showAlertDialog(Context context, final String title,
			final String message, final String button1,
			final OnClickListener listener1, final String button2,
			final OnClickListener listener2) {
		showAlertDialogFull(context, title, message, button1, listener1, button2,
				listener2, (listener1 == null) && (listener2 == null), null);
	}
	
	/**
	 * Mirrors the resource-id showAlertDialogFull, with null instead of 0 marking a part to leave
	 * out. It shares the same currentDialog, so a String alert also replaces a resource alert
	 * still showing.
	 */
	public static void showAlertDialogFull(final Context context, final String title, final String message,
			final String firstButton, final OnClickListener firstListener, 
			final String secondButton, final OnClickListener secondListener,
			final boolean cancelable, final OnCancelListener cancelListener) {
		if (!isMainThread()) {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					showAlertDialogFull(context, title, message, firstButton, firstListener, secondButton,
							secondListener, cancelable, cancelListener);
				}
			});
		} else {
			AlertDialog.Builder b = new AlertDialog.Builder(context);
			b.setCancelable(cancelable);
			if (title != null) {
				b.setTitle(title);
			}
			if (message != null) {
				b.setMessage(message);
			}
			if (firstButton != null) {
				// Uses the same button mapping as the resource version: a lone first button is
				// neutral.
				if (secondButton == null) {
					b.setNeutralButton(firstButton, firstListener);
				} else {
					b.setPositiveButton(firstButton, firstListener);
				}
			}
			if (secondButton != null) {
				b.setNeutralButton(secondButton, secondListener);
			}
			b.setOnCancelListener(cancelListener);
			
			if (currentDialog != null && currentDialog.isShowing()) {
				currentDialog.dismiss();
			}
			
			currentDialog = b.create();
			currentDialog.show();
		}
	}
	
	/**
	 * Shows a list with a title but no icon.
	 */
	public static void showItemsDialog(Context context, final String title, final String[] items,
			final OnClickListener listener) {
		showItemsDialog(context, title, 0, items, listener, (listener == null), null);
	}

	public static void showItemsDialog(final Context context,
			final String[] items, final OnClickListener listener) {
		showItemsDialog(context, null, 0, items, listener, (listener == null),
				null);
	}

	/**
	 * Shows a list with no title or icon, but lets the caller choose cancelability and a cancel
	 * callback.
	 */
	public static void showItemsDialog(final Context context,
			final String[] items, final OnClickListener listener,
			final boolean cancelable, final OnCancelListener cancelListener) {
		showItemsDialog(context, null, 0, items, listener, cancelable,
				cancelListener);
	}		
			

	/**
	 * A thread that never prepared a Looper gets null from myLooper() and counts as a background
	 * thread.
	 */
	public static boolean isMainThread() {
		return (Looper.myLooper() != null)
				&& (Looper.myLooper() == Looper.getMainLooper());
	}

	public static void showAlertDialog2(final Context context, final int title,
			final int message, final int button,
			final OnClickListener listener) {
		// Like showAlertDialog, this passes 0 as the second button, so it builds a one-button
		// message dialog through showAlertDialogFull.
		showAlertDialogFull(context, title, message, button, listener, 0, null,
				(listener == null), null);
	}

	/**
	 * Like the message-only showAlertDialog, this gives no title, one neutral button, and a
	 * cancelable dialog only when there is no listener.
	 */
	public static void showAlertDialog2(final Context context,
			final int message, final int button, final OnClickListener listener) {
		showAlertDialogFull(context, 0, message, button, listener, 0, null,
				(listener == null), null);
	}		
}
