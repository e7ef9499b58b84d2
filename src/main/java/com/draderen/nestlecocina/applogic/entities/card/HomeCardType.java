package com.draderen.nestlecocina.applogic.entities.card;

/**
 * FIXED cards always show their first item; MULTI cards rotate through their items by date.
 */
public enum HomeCardType {
	FIXED, MULTI
}
