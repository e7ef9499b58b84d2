/*
 * Holds the card items for one list row: single is used in single mode, while left and right form
 * a pair in grouped mode, and slots not in use stay null.
 */
package com.draderen.nestlecocina.ui.screens.home.datasource;

import com.draderen.nestlecocina.applogic.entities.card.CardItem;

public class CardItemGroup
{

	protected CardItem single = null;
	
	protected CardItem left   = null;
	protected CardItem right  = null;

	public CardItem getSingle() {
		return single;
	}

	public void setSingle(CardItem single) {
		this.single = single;
	}

	public CardItem getLeft() {
		return left;
	}

	public void setLeft(CardItem left) {
		this.left = left;
	}

	public CardItem getRight() {
		return right;
	}

	public void setRight(CardItem right) {
		this.right = right;
	}
}
