/*
 * Document kinds with integer codes: ALL is 0, then RECIPE, VIDEORECIPE and VIDEOTRICK are 1 to 3.
 */
package com.draderen.nestlecocina.applogic.boundaries.repositories;

public enum RecipeDocType {
	ALL(0), RECIPE(1), VIDEORECIPE(2), VIDEOTRICK(3);

	private final int value;

	RecipeDocType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
