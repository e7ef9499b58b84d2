/*
 * Failure handler for actors started by the fragment: it logs the exception and reacts only to
 * requests carrying the fragment's requestTag. A failed document load hides the loading view. A
 * failed similar-recipes load is retried as a most-viewed request under the same tag, so the
 * success handler accepts its result and shows it with the most-viewed title. Any other failure is
 * only logged.
 */
package com.draderen.nestlecocina.ui.screens.recipedetail;

import com.draderen.library.utils.DLog;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActor;
import com.draderen.nestlecocina.applogic.interactors.getdocument.GetDocumentActor;
import com.draderen.nestlecocina.applogic.interactors.getmostviewedrecipes.GetMostViewedRecipesActor;
import com.draderen.nestlecocina.applogic.interactors.getmostviewedrecipes.GetMostViewedRecipesRequest;
import com.draderen.nestlecocina.applogic.interactors.getsimilarrecipes.GetSimilarRecipesActor;

class RecipeDetailFragment$29
    implements Runnable
{

    RecipeDetailFragment$29(RecipeDetailFragment recipedetailfragment, Exception exception1, GenericActor genericactor)
    {
        fragment = recipedetailfragment;
        exception = exception1;
        actor = genericactor;
    }

    public void run()
    {
        // StringBuilder appends a null message as the text null, so the log line is still built
        // when the exception has no message.
        DLog.logError((new StringBuilder("ACTOR FAILED ")).append(exception.getMessage()).toString(), exception);
        if((actor instanceof GetDocumentActor) && fragment.requestTag.equals(actor.getLabel()))
            fragment.hideLoading();
        else
        if((actor instanceof GetSimilarRecipesActor) && fragment.requestTag.equals(actor.getLabel()))
            fragment.interactorsMediator.execute(GetMostViewedRecipesActor.class, fragment.requestTag, new GetMostViewedRecipesRequest(4));
    }

    final GenericActor actor;
    final Exception exception;
    final RecipeDetailFragment fragment;
}
