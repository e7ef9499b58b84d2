/*
 * Wraps the home cards list for the listener and keeps the repository's updateUI flag in the
 * inherited success field, so success here tells whether the UI should refresh rather than whether
 * loading worked.
 */
package com.draderen.nestlecocina.applogic.interactors.gethomecards;

import com.draderen.nestlecocina.applogic.entities.card.HomeCard;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorResponse;

import java.util.List;

public class GetHomeCardsResponse extends GenericActorResponse {

    protected List<HomeCard> homeCards;

    public GetHomeCardsResponse(List<HomeCard> homeCards, boolean updateUI) {
        this.homeCards = homeCards;
        this.success = updateUI;
    }

    public void setHomeCards(List<HomeCard> homeCards) {
        this.homeCards = homeCards;
    }

    public List<HomeCard> getHomeCards() {
        return homeCards;
    }
}
