package com.draderen.nestlecocina.applogic.entities.card;

/**
 * The day count a rotating card turns on: days since the epoch, or the day of the year, month or
 * week.
 */
public enum HomeCardRotationRange {
	DAY, DAY_OF_YEAR, DAY_OF_MONTH, DAY_OF_WEEK
}
