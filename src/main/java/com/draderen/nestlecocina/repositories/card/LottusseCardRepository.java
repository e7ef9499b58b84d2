/*
 * Loads the home cards from the structured content that the lottusse field has selected for
 * Common.homeCardsBundle. fetchHomeCards only builds a SequencedOperation with a single step, and
 * nothing in it runs that step. When the step runs, it parses every entry of the JSON array and
 * posts the list to the success listener on the UI thread. It also passes the same list to the
 * step callback. Any failure goes to the failure listener instead, and cancelling posts to the
 * cancel listener.
 */
package com.draderen.nestlecocina.repositories.card;

import com.draderen.library.lottusse.Lottusse;
import com.draderen.library.lottusse.LottusseStructuredContent;
import com.draderen.nestlecocina.applogic.boundaries.repositories.CardRepository;
import com.draderen.nestlecocina.applogic.entities.card.HomeCard;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;
import com.draderen.nestlecocina.main.Common;
import com.draderen.nestlecocina.repositories.card.binders.CardEntityBinder;
import com.draderen.nestlecocina.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;

/**
 * The home cards of the selected site's "homecards" content, one HomeCard per entry.
 */
@EBean(scope = EBean.Scope.Singleton)
public class LottusseCardRepository implements CardRepository {

    /**
     * Source of the structured content; it must be set through setLottusse before the step runs,
     * because a null here makes the step throw NullPointerException, which the RuntimeException
     * catch reports as a failure.
     */
    protected Lottusse lottusse;

    public void setLottusse(Lottusse lottusse) {
        this.lottusse = lottusse;
    }

    @Override
    public SequencedOperation fetchHomeCards(final HomeCardsSuccessReponse response, final FailureResponse failureResponse,
            final CancelResponse cancelResponse) {
        SequencedOperation operation = new SequencedOperation();
        operation.addStep(new SequencedOperation.SequencerStep() {

            @Override
            public void execute(Object input, SequencedOperation.SequencerStepCompleted callback) {
                try {
                    // Final so the UI runnable can capture it; the same list instance goes to the
                    // success listener and to the next step, so a change made by either is seen by
                    // the other.
                    final List<HomeCard> homeCards = new ArrayList<HomeCard>();
                    LottusseStructuredContent content = lottusse.getSelectedStructuredContent(Common.homeCardsBundle);
                    // One constant picks both the bundle and the array key inside its JSON; JSON
                    // without that key throws JSONException.
                    JSONArray cards = content.getJson().getJSONArray(Common.homeCardsBundle);
                    for (int i = 0; i < cards.length(); i++) {
                        // One bad entry jumps out of the loop into the catch, so cards parsed
                        // before it are dropped and no partial list is delivered.
                        homeCards.add(CardEntityBinder.parseHomeCard(cards.getJSONObject(i)));
                    }
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            response.onHomeCardsLoaded(homeCards, true);
                        }
                    });
                    // The listener call above is only posted, while this runs at once on the
                    // current thread, so the next step may start before the listener has seen the
                    // cards.
                    callback.onStepCompleted(homeCards);
                } catch (final JSONException | RuntimeException e) {
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            failureResponse.onFailure(e);
                        }
                    });
                    callback.onFinished();
                }
            }

            @Override
            public void cancel() {
                // Nothing in execute checks for cancellation, so a step that is already running
                // still reports its success or failure after this.
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelResponse.onCancel();
                    }
                });
            }
        });
        return operation;
    }
}
