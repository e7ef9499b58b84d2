/*
 * Keeps a card's items in the order they were added and picks one of them for a date. A fixed card
 * always shows its first item. A rotating card turns the date into a day number, adds the offset,
 * and walks the items' days to find the item that covers it.
 */
package com.draderen.nestlecocina.applogic.entities.card;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A card of the home screen and the items it shows in turn.
 */
public class HomeCard {

	private HomeCardType type = HomeCardType.FIXED;
	private HomeCardRotationRange rotationRange = HomeCardRotationRange.DAY;
	private int rotationOffset;
	/**
	 * Order matters, because itemForDate counts each item's days in the order the items were
	 * added.
	 */
	private final List<CardItem> items = new ArrayList<CardItem>();

	public void setType(HomeCardType type) {
		this.type = type;
	}

	public void setRotationRange(HomeCardRotationRange rotationRange) {
		this.rotationRange = rotationRange;
	}

	public void setRotationOffset(int rotationOffset) {
		this.rotationOffset = rotationOffset;
	}

	public void addItem(CardItem item) {
		items.add(item);
	}

	/**
	 * The item shown on the date: the first one of a fixed card; for a rotating card, the one whose
	 * days (one after another) hold the date's day count plus the offset.
	 */
	public CardItem itemForDate(Date date) {
		if (items.isEmpty()) {
			return null;
		}
		if (type == HomeCardType.FIXED) {
			return items.get(0);
		}
		// Uses the default time zone, so the same instant can fall on different days on devices in
		// different zones.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		long day;
		switch (rotationRange) {
		case DAY_OF_YEAR:
			// DAY_OF_YEAR and DAY_OF_MONTH count from 1, so subtracting one starts the cycle at
			// the first item; the month range restarts the cycle on the first of each month.
			day = calendar.get(Calendar.DAY_OF_YEAR) - 1;
			break;
		case DAY_OF_MONTH:
			day = calendar.get(Calendar.DAY_OF_MONTH) - 1;
			break;
		case DAY_OF_WEEK:
			day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
			break;
		default:
			// Counts local days since the epoch. Adding the zone and daylight offsets before
			// dividing by a day's milliseconds makes the day change at local midnight rather than
			// UTC midnight.
			day = (date.getTime() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / 86400000L;
			break;
		}
		int cycle = 0;
		for (CardItem item : items) {
			cycle += Math.max(1, item.getDays());
		}
		// The double modulo keeps the slot in 0..cycle-1 even when the offset is negative. For
		// example, days 2, 1 and 3 give a cycle of 6; day 10 with offset -13 gives -3 % 6 = -3,
		// then (-3+6) % 6 = 3.
		long slot = ((day + rotationOffset) % cycle + cycle) % cycle;
		// Subtracting each item's days until the slot goes negative finds the item. Slot 3 minus 2
		// is 1, minus 1 is 0, minus 3 is -3, so the third item shows.
		for (CardItem item : items) {
			slot -= Math.max(1, item.getDays());
			if (slot < 0) {
				return item;
			}
		}
		return items.get(items.size() - 1);
	}
}
