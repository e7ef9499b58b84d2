/*
 * Brands a card item can carry, each with a fixed integer code from getCode. NONE is 0.
 */
package com.draderen.nestlecocina.applogic.entities.card;

public enum CardItemBrand {
	NONE(0), BUITONI(1), LACOCINERA(2), MAGGI(3), IDEAL(4), LALECHERA(5), NESTLEPOSTRES(6);

	private final int code;

	CardItemBrand(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
