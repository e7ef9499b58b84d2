/*
 * Reads and writes the device calendar through the content resolver: it lists calendars, inserts,
 * updates and deletes events, and adds, updates and deletes reminders attached to an event id. The
 * calendar, event and reminder methods branch on SDK_INT 14. From 14 up they use CalendarContract
 * URIs and columns; below it they use plain column names under a base URI that getCalendarBaseUri
 * finds by probing two provider authorities. Ids returned by insertEvent and addReminder are the
 * handles the update and delete methods take. Those methods catch any Exception, log it through
 * DLog and return 0, false or the list built so far.
 */
package com.draderen.library.utils;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Calendar Manager
 * 
 */
@SuppressLint("NewApi")
public class CalendarManager {

	/**
	 * Every member is static, so no instance is ever created.
	 */
	private CalendarManager() {
		// disabled
	}

	/**
	 * One calendar row; calendarId is the provider id narrowed to int, and displayName is never
	 * null once filled by getCalendarNames.
	 */
	public static class CalendarName {
		public int calendarId = 0;
		public String displayName = null;
	}

	/**
	 * @param context
	 * @return get device default calendars id and names
	 */
	public static List<CalendarName> getCalendarNames(Context context) {
		List<CalendarName> calendarList = new ArrayList<CalendarName>();

		Cursor cursor = null;
		try {
			// From API 14 every calendar row is returned; the older path only returns rows whose
			// selected column is 1.
			if (Build.VERSION.SDK_INT >= 14) {
				Uri l_calendars = Calendars.CONTENT_URI;
				cursor = context.getContentResolver().query(
						l_calendars,
						new String[] { Calendars._ID,
								Calendars.CALENDAR_DISPLAY_NAME }, null, null,
						null);

			} else {
				cursor = queryProvider(context, new String[] { "_id", "name" },
						"selected=1", "calendars");
			}

			// Column indexes are resolved with the same version test as the query, so the names
			// match the projection that was actually requested.
			int calendarnameIndex = Build.VERSION.SDK_INT >= 14 ? cursor
					.getColumnIndex(Calendars.CALENDAR_DISPLAY_NAME) : cursor
					.getColumnIndex("name");
			int calendarIdIndex = Build.VERSION.SDK_INT >= 14 ? cursor
					.getColumnIndex(Calendars._ID) : cursor.getColumnIndex("_id");

			if (cursor != null && cursor.moveToFirst()) {
				do {
					CalendarName calendar = new CalendarName();
					// The provider stores the id as a long; it is narrowed to int to match the int
					// ids taken by the other methods.
					calendar.calendarId = (int) cursor.getLong(calendarIdIndex);
					calendar.displayName = cursor.getString(calendarnameIndex);
					// A calendar without a display name gets an empty string, so callers can use
					// displayName without a null check.
					if (calendar.displayName == null) {
						calendar.displayName = "";
					}

					calendarList.add(calendar);
				} while (cursor.moveToNext());
			} else {
				DLog.logWarn("No Calendars");
			}
		} catch (Exception e) {
			DLog.logError("Error CalendarManager", e);
		} finally {
			// The cursor is closed here on both the success and the exception path; a failure
			// while closing is only logged.
			try {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			} catch (Exception e2) {
				DLog.logError(e2);
			}
		}

		// Empty when no calendars exist or the query failed; partial if an exception stopped the
		// loop midway.
		return calendarList;
	}

	/**
	 * @param context
	 * @param calendarId
	 * @param title
	 * @param description
	 * @param dtstart
	 * @param dtend
	 * @return added event id if success, 0 if error
	 */
	public static int insertEvent(Context context, int calendarId, String title, String description,
			long dtstart, long dtend) {
		// Stays 0 whenever the insert or the parse below fails, which is the error value callers
		// check.
		int eventId = 0;

		try {
			ContentValues values = new ContentValues(5);
			Uri uriEvent;

			if (Build.VERSION.SDK_INT >= 14) {
				uriEvent = Events.CONTENT_URI;
				values.put(Events.CALENDAR_ID, calendarId);
				values.put(Events.TITLE, title);
				values.put(Events.DESCRIPTION, description);
				// A time zone is only written on the API 14 path; the legacy column set has no
				// time zone entry.
				values.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
				// A start or end of 0 means "not given" and leaves that column out of the insert.
				if (dtstart != 0) {
					values.put(Events.DTSTART, dtstart);
				}
				if (dtend != 0) {
					values.put(Events.DTEND, dtend);
				}
				values.put(Events.DELETED, 0);
			} else {
				uriEvent = Uri.parse(getCalendarBaseUri(context) + "events");
				values.put("calendar_id", calendarId);
				values.put("title", title);
				values.put("description", description);
				if (dtstart != 0) {
					values.put("dtstart", dtstart);
				}
				if (dtend != 0) {
					values.put("dtend", dtend);
				}
				values.put("deleted", 0);
			}
			Uri eventResultUri = context.getContentResolver().insert(uriEvent, values);
			// The new row's id is the last path segment of the returned URI, e.g. .../events/42
			// gives 42.
			eventId = Integer.parseInt(eventResultUri.getLastPathSegment());
		} catch (Exception e) {
			DLog.logError("Error addEventAndReminder", e);
		}

		return eventId;
	}

	/**
	 * @param context
	 * @param eventId
	 * @param title
	 * @param description
	 * @param dtstart
	 * @param dtend
	 * @return always false
	 */
	public static boolean updateEvent(Context context, int eventId, String title, String description,
			long dtstart, long dtend) {
		try {
			// A non-positive id skips the update entirely; the method returns false either way.
			if (eventId > 0) {
				ContentValues values = new ContentValues(5);
				Uri updateEventUri;

				if (Build.VERSION.SDK_INT >= 14) {
					updateEventUri = ContentUris.withAppendedId(Events.CONTENT_URI, eventId);
					values.put(Events.TITLE, title);
					values.put(Events.DESCRIPTION, description);
					if (dtstart != 0) {
						values.put(Events.DTSTART, dtstart);
					}
					if (dtend != 0) {
						values.put(Events.DTEND, dtend);
					}
					values.put(Events.DELETED, 0);
				} else {
					updateEventUri = ContentUris.withAppendedId(
							Uri.parse(getCalendarBaseUri(context) + "events"), eventId);
					values.put("title", title);
					values.put("description", description);
					if (dtstart != 0) {
						values.put("dtstart", dtstart);
					}
					if (dtend != 0) {
						values.put("dtend", dtend);
					}
					values.put("deleted", 0);
				}
				// The number of updated rows is not checked.
				context.getContentResolver().update(updateEventUri, values, null, null);
			}

			return false;
		} catch (Exception e) {
			DLog.logError("Error updateEvent", e);
		}

		return false;
	}

	/**
	 * @param context
	 * @param eventId
	 * @param minutes
	 * @return reminderId, 0 if error
	 */
	public static int addReminder(Context context, int eventId, int minutes) {
		try {
			// Without a positive event id nothing is written and 0 is returned.
			if (eventId > 0) {
				ContentValues eventValues;
				Uri uriEventUpdate;

				if (Build.VERSION.SDK_INT >= 14) {
					eventValues = new ContentValues(2);
					uriEventUpdate = ContentUris.withAppendedId(Events.CONTENT_URI, eventId);
					eventValues.put(Events.HAS_ALARM, 1);

				} else {

					uriEventUpdate = ContentUris.withAppendedId(
							Uri.parse(getCalendarBaseUri(context) + "events"), eventId);
					eventValues = new ContentValues(2);
					eventValues.put("hasAlarm", 1);

				}
				// The event is marked as having an alarm before the reminder row is inserted.
				context.getContentResolver().update(uriEventUpdate, eventValues, null, null);

				ContentValues reminderValues = new ContentValues(1);
				Uri reminderResultUri;

				if (Build.VERSION.SDK_INT >= 14) {
					reminderResultUri = Reminders.CONTENT_URI;
					reminderValues.put(Reminders.EVENT_ID, eventId);
					reminderValues.put(Reminders.MINUTES, minutes);
				} else {
					reminderResultUri = Uri.parse(getCalendarBaseUri(context) + "reminders");
					reminderValues.put("event_id", eventId);
					reminderValues.put("minutes", minutes);
				}
				Uri reminderUri = context.getContentResolver().insert(reminderResultUri,
						reminderValues);

				// Reminder id from the inserted URI, e.g. .../reminders/7 gives 7; pass it to
				// updateReminder or deleteReminder.
				return Integer.parseInt(reminderUri.getLastPathSegment());
			}
		} catch (Exception e) {
			DLog.logError("Error addReminder", e);
		}

		return 0;
	}

	/**
	 * @param context
	 * @param reminderId
	 * @return true if deleted or no reminder id given, false otherwise
	 */
	public static boolean deleteReminder(Context context, int reminderId) {
		try {
			// An id of 0 or below counts as nothing to delete and returns true.
			if (reminderId > 0) {
				Uri uriReminderDelete;
				if (Build.VERSION.SDK_INT >= 14) {
					uriReminderDelete = ContentUris.withAppendedId(Reminders.CONTENT_URI,
							reminderId);
				} else {
					uriReminderDelete = ContentUris.withAppendedId(
							Uri.parse(getCalendarBaseUri(context) + "reminders"), reminderId);
				}
				// True only if the provider reports at least one deleted row.
				return context.getContentResolver().delete(uriReminderDelete, null, null) > 0;
			}
			return true;
		} catch (Exception e) {
			DLog.logError("Error deleteReminder", e);
		}

		return false;
	}

	/**
	 * @param context
	 * @param eventId
	 * @param reminderId
	 * @param minutes
	 * @return true if the reminder was updated
	 */
	public static boolean updateReminder(Context context, int eventId, int reminderId, int minutes) {
		try {
			// With a positive event id, the event is set to not deleted and to have an alarm,
			// independently of the reminder update below.
			if (eventId > 0) {
				ContentValues eventValues;
				Uri uriEventUpdate;

				if (Build.VERSION.SDK_INT >= 14) {
					eventValues = new ContentValues(2);
					uriEventUpdate = ContentUris.withAppendedId(Events.CONTENT_URI, eventId);
					eventValues.put(Events.DELETED, 0);
					eventValues.put(Events.HAS_ALARM, 1);
				} else {
					uriEventUpdate = ContentUris.withAppendedId(
							Uri.parse(getCalendarBaseUri(context) + "events"), eventId);
					eventValues = new ContentValues(2);
					eventValues.put("deleted", 0);
					eventValues.put("hasAlarm", 1);
				}

				context.getContentResolver().update(uriEventUpdate, eventValues, null, null);
			}

			if (reminderId > 0) {
				ContentValues reminderValues = new ContentValues(1);
				Uri reminderUriToUpdate;

				if (Build.VERSION.SDK_INT >= 14) {
					reminderUriToUpdate = ContentUris.withAppendedId(Reminders.CONTENT_URI,
							reminderId);
					reminderValues.put(Reminders.MINUTES, minutes);
				} else {
					reminderUriToUpdate = ContentUris.withAppendedId(
							Uri.parse(getCalendarBaseUri(context) + "reminders"), reminderId);
					// Only the legacy path rewrites event_id on the reminder row; the API 14 path
					// changes minutes alone.
					reminderValues.put("event_id", eventId);
					reminderValues.put("minutes", minutes);
				}

				// The result reflects only the reminder update; the event update's row count is
				// ignored.
				return context.getContentResolver().update(reminderUriToUpdate, reminderValues,
						null, null) > 0;
			}

			// Reached when reminderId is 0 or below, even if the event row was updated above.
			return false;
		} catch (Exception e) {
			DLog.logError("Error updateReminder", e);
		}

		return false;
	}

	/**
	 * @param context
	 * @param eventId
	 * @return true if the event was deleted or no event id given, false otherwise
	 */
	public static boolean deleteEventAndReminder(Context context, int eventId) {
		try {
			if (eventId > 0) {
				Uri uriReminderDelete;
				if (Build.VERSION.SDK_INT >= 14) {
					uriReminderDelete = Reminders.CONTENT_URI;
				} else {
					uriReminderDelete = Uri.parse(getCalendarBaseUri(context) + "reminders");
				}
				// Every reminder whose event_id matches is deleted before the event itself, so no
				// reminder is left pointing at the removed event.
				context.getContentResolver().delete(uriReminderDelete, "event_id=" + eventId, null);

				Uri uriEventDelete;
				if (Build.VERSION.SDK_INT >= 14) {
					uriEventDelete = ContentUris.withAppendedId(Events.CONTENT_URI, eventId);
				} else {
					uriEventDelete = ContentUris.withAppendedId(
							Uri.parse(getCalendarBaseUri(context) + "events"), eventId);
				}
				// The result depends only on the event delete; the reminder delete count is not
				// checked.
				return context.getContentResolver().delete(uriEventDelete, null, null) > 0;
			}
			return true;
		} catch (Exception e) {
			DLog.logError("Error deleteEventAndReminder", e);
		}

		return false;
	}

	public static String getCalendarBaseUri(Context context) {

		String result = null;
		Uri CALENDAR_URI = Uri.parse("content://calendar/calendars");
		Cursor managedCursor = null;
		try {
			// If the query throws, managedCursor stays null and the next authority is tried.
			managedCursor = context.getContentResolver().query(CALENDAR_URI, null, null, null, null);
			managedCursor.close();
		} catch (Exception e) {
			// provider not available
		}

		if (managedCursor != null) {
			result = "content://calendar/";
		} else {
			CALENDAR_URI = Uri.parse("content://com.android.calendar/calendars");
			try {
				managedCursor = context.getContentResolver().query(CALENDAR_URI, null, null, null,
						null);
				managedCursor.close();
			} catch (Exception e) {
				// provider not available
			}
			if (managedCursor != null) {
				result = "content://com.android.calendar/";
			}
		}
		return result;
	}

	/**
	 * Queries a table under the base URI found by getCalendarBaseUri, e.g. "calendars"; it returns
	 * null when the provider rejects the URI with IllegalArgumentException, and other exceptions
	 * propagate to the caller.
	 */
	public static Cursor queryProvider(Context context, String[] projection, String selection,
			String baseUri) {
		Uri providerUri = Uri.parse(getCalendarBaseUri(context) + baseUri);
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(providerUri, projection, selection, null,
					null);
		} catch (IllegalArgumentException e) {
			DLog.logWarn("Failed to get provider at [" + providerUri.toString() + "]");
		}
		return cursor;
	}

}
