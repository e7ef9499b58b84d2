/*
 * Converts home-screen card JSON into HomeCard and CardItem entities. parseHomeCard reads the
 * card-level type and rotation settings, then passes each element of the "cards" array to
 * parseCardItem and adds the results in array order. Both methods map exact string codes onto
 * enums, with a fallback value for anything unrecognised, and use explicit defaults for missing
 * numbers.
 */
package com.draderen.nestlecocina.repositories.card.binders;

import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeDocType;
import com.draderen.nestlecocina.applogic.entities.card.CardItem;
import com.draderen.nestlecocina.applogic.entities.card.CardItemBrand;
import com.draderen.nestlecocina.applogic.entities.card.HomeCard;
import com.draderen.nestlecocina.applogic.entities.card.HomeCardRotationRange;
import com.draderen.nestlecocina.applogic.entities.card.HomeCardType;
import com.draderen.nestlecocina.applogic.entities.recipe.DocumentSearchFilter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardEntityBinder {

    /**
     * Only the exact type "rotated" yields a MULTI card; any other value, including a missing one,
     * yields a FIXED card.
     */
    public static HomeCard parseHomeCard(JSONObject cardData) throws JSONException {
        HomeCard homeCard = new HomeCard();
        String type = cardData.optString("type");
        if ("rotated".equals(type)) {
            homeCard.setType(HomeCardType.MULTI);

            // Matching is case-sensitive, so "day_of_year" or a missing range falls back to DAY.
            String rotationRange = cardData.optString("rotateRange");
            if ("DAY_OF_YEAR".equals(rotationRange)) {
                homeCard.setRotationRange(HomeCardRotationRange.DAY_OF_YEAR);
            } else if ("DAY_OF_MONTH".equals(rotationRange)) {
                homeCard.setRotationRange(HomeCardRotationRange.DAY_OF_MONTH);
            } else if ("DAY_OF_WEEK".equals(rotationRange)) {
                homeCard.setRotationRange(HomeCardRotationRange.DAY_OF_WEEK);
            } else {
                homeCard.setRotationRange(HomeCardRotationRange.DAY);
            }

            // A missing or non-numeric offset becomes 0.
            homeCard.setRotationOffset(cardData.optInt("offset", 0));
        } else {
            // Fixed cards get the same range and offset as a rotated card with no settings, so
            // every card carries complete rotation fields.
            homeCard.setType(HomeCardType.FIXED);
            homeCard.setRotationRange(HomeCardRotationRange.DAY);
            homeCard.setRotationOffset(0);
        }

        // getJSONArray throws JSONException when "cards" is absent or not an array.
        JSONArray cards = cardData.getJSONArray("cards");
        int cardsLength = cards.length();
        for (int i = 0; i < cardsLength; i++) {
            homeCard.addItem(parseCardItem(cards.getJSONObject(i)));
        }

        return homeCard;
    }

    public static CardItem parseCardItem(JSONObject cardItem) {
        CardItem item = new CardItem();
        // A missing "days" value defaults to 1, not 0.
        item.setDays(cardItem.optInt("days", 1));
        item.setTitle(cardItem.optString("title"));
        item.setPhotoUrl(cardItem.optString("defaultPhotoUrl"));
        // Flags are set only by the value 1; for example, 2 leaves the flag false.
        item.setUseFirstRecipePhoto(cardItem.optInt("useFirstRecipePhoto", 0) == 1);
        item.setMostSeen(cardItem.optInt("mostSeen", 0) == 1);
        item.setEstimatedCount(cardItem.optInt("estimatedNum", 0));
        // Every parsed item starts with a recipe count of -1.
        item.setRecipeCount(-1);

        // Brand codes must be exact lowercase strings; "Buitoni" or a missing brand maps to NONE.
        String brand = cardItem.optString("brand");
        if ("buitoni".equals(brand)) {
            item.setBrand(CardItemBrand.BUITONI);
        } else if ("lacocinera".equals(brand)) {
            item.setBrand(CardItemBrand.LACOCINERA);
        } else if ("maggi".equals(brand)) {
            item.setBrand(CardItemBrand.MAGGI);
        } else if ("ideal".equals(brand)) {
            item.setBrand(CardItemBrand.IDEAL);
        } else if ("lalechera".equals(brand)) {
            item.setBrand(CardItemBrand.LALECHERA);
        } else if ("nestlepostres".equals(brand)) {
            item.setBrand(CardItemBrand.NESTLEPOSTRES);
        } else {
            item.setBrand(CardItemBrand.NONE);
        }

        // A missing or unrecognised docType maps to ALL.
        String docType = cardItem.optString("docType");
        if ("recipes".equals(docType)) {
            item.setDocType(RecipeDocType.RECIPE);
        } else if ("videotricks".equals(docType)) {
            item.setDocType(RecipeDocType.VIDEOTRICK);
        } else if ("videorecipes".equals(docType)) {
            item.setDocType(RecipeDocType.VIDEORECIPE);
        } else {
            item.setDocType(RecipeDocType.ALL);
        }

        String searchQuery = cardItem.optString("searchQuery");
        if (searchQuery == null) {
            item.setSearchFilter(new DocumentSearchFilter());
        } else {
            // The raw query string is turned into a filter by DocumentSearchFilter.parse.
            item.setSearchFilter(DocumentSearchFilter.parse(searchQuery));
        }

        return item;
    }
}
