package com.draderen.nestlecocina.ui.screens.ingredients;

import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeDocType;
import com.draderen.nestlecocina.applogic.entities.card.CardItem;
import com.draderen.nestlecocina.applogic.entities.card.HomeCard;
import com.draderen.nestlecocina.applogic.entities.card.HomeCardRotationRange;
import com.draderen.nestlecocina.applogic.entities.card.HomeCardType;
import com.draderen.nestlecocina.applogic.entities.recipe.DocumentSearchFilter;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActor;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorResponse;
import com.draderen.nestlecocina.applogic.interactors.getattributevalues.GetAttributeValuesActor;
import com.draderen.nestlecocina.applogic.interactors.getattributevalues.GetAttributeValuesResponse;
import com.draderen.nestlecocina.applogic.interactors.gethomecards.GetHomeCardsActor;
import com.draderen.nestlecocina.applogic.interactors.gethomecards.GetHomeCardsResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Runs on the UI thread and handles a successful actor result. Only attribute values change the
 * list. Home cards are cast but not otherwise used.
 */
class IngredientsFragment$1 implements Runnable {

	
	final IngredientsFragment fragment;
	final GenericActor act;
	final GenericActorResponse resp;
	
	IngredientsFragment$1(IngredientsFragment fragment, GenericActor actor, GenericActorResponse response) {
		this.fragment = fragment;
		act = actor;
		resp = response;
	}
	
	@Override
	public void run() {

		if (act instanceof GetHomeCardsActor) {
			GetHomeCardsResponse res = (GetHomeCardsResponse) resp;
		} else if (act instanceof GetAttributeValuesActor) {
			List<String> values = ((GetAttributeValuesResponse) resp).getValues();
			// Sorts the response's list in place, so the ordered names become the card order.
			Collections.sort(values, new IngredientsFragment$1$1(this));
			List<HomeCard> cards = new ArrayList();
			// Each category gets its own fixed card with a single recipe item that uses its first recipe's photo. The item's
			// filter is "category|" followed by the name, e.g. "category|Postres".
			for (String str : values) {
				HomeCard card = new HomeCard();
				card.setType(HomeCardType.FIXED);
				card.setRotationRange(HomeCardRotationRange.DAY);
				card.setRotationOffset(0);
				CardItem item = new CardItem();
				item.setTitle(str);
				item.setDocType(RecipeDocType.RECIPE);
				item.setDays(1);
				item.setSearchFilter(DocumentSearchFilter.parse("category|" + str));
				item.setEstimatedCount(1);
				item.setUseFirstRecipePhoto(true);
				card.addItem(item);
				cards.add(card);

			}
			// Replaces the collection contents using the current time, then tells the adapter to
			// redraw.
			fragment.dataCollection.populate(cards, new Date());
			fragment.adapter.notifyDataSetChanged();

		}
	}
}
