/*
 * Recipe attribute kinds with fixed integer codes 0 to 9 from getValue. The codes follow
 * declaration order.
 */
package com.draderen.nestlecocina.applogic.boundaries.repositories;

public enum AttributeType {
	CATEGORY(0), DISHTYPE(1), HELPSWITH(2), INGREDIENT(3), LIFESTYLE(4), NUTRITIONCONTENT(5), OCCASION(6),
	SEASON(7), SPECIALNEEDS(8), TECHNIQUE(9);

	private final int value;

	AttributeType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
