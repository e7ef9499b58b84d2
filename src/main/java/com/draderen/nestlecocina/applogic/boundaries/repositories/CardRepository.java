/*
 * Contract for loading the home cards. fetchHomeCards reports through success, failure or cancel
 * callbacks and returns a SequencedOperation.
 */
package com.draderen.nestlecocina.applogic.boundaries.repositories;

import com.draderen.nestlecocina.applogic.entities.card.HomeCard;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;

import java.util.List;

/**
 * Where the home screen's cards come from.
 */
public interface CardRepository {

	interface CancelResponse {
		void onCancel();
	}

	interface FailureResponse {
		void onFailure(Exception exception);
	}

	interface HomeCardsSuccessReponse {
		void onHomeCardsLoaded(List<HomeCard> homeCards, boolean updateUI);
	}

	/**
	 * Each outcome has its own one-method interface, so a caller passes three separate handlers.
	 */
	SequencedOperation fetchHomeCards(HomeCardsSuccessReponse response, FailureResponse failureResponse,
			CancelResponse cancelResponse);
}
