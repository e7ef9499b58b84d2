/*
 * Applies a finished actor's result to the recipe detail fragment, branching on the actor's
 * concrete type. Similar-recipe and most-viewed results are used only when the actor's label
 * equals the fragment's requestTag; they set the section title and its background and pass the
 * recipes to showSimilarRecipes. A document result replaces the fragment's document and binds it
 * again. Favorite and vote results change the shown document only when the request's recipe id
 * matches it, and then refresh the favorite icon or the vote stars.
 */
package com.draderen.nestlecocina.ui.screens.recipedetail;

import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActor;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorRequest;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorResponse;
import com.draderen.nestlecocina.applogic.interactors.getdocument.GetDocumentActor;
import com.draderen.nestlecocina.applogic.interactors.getdocument.GetDocumentResponse;
import com.draderen.nestlecocina.applogic.interactors.getmostviewedrecipes.GetMostViewedRecipesActor;
import com.draderen.nestlecocina.applogic.interactors.getmostviewedrecipes.GetMostViewedRecipesResponse;
import com.draderen.nestlecocina.applogic.interactors.getsimilarrecipes.GetSimilarRecipesActor;
import com.draderen.nestlecocina.applogic.interactors.getsimilarrecipes.GetSimilarRecipesResponse;
import com.draderen.nestlecocina.applogic.interactors.sendvote.SendVoteActor;
import com.draderen.nestlecocina.applogic.interactors.sendvote.SendVoteRequest;
import com.draderen.nestlecocina.applogic.interactors.sendvote.SendVoteResponse;
import com.draderen.nestlecocina.applogic.interactors.togglefavorite.ToggleFavoriteActor;
import com.draderen.nestlecocina.applogic.interactors.togglefavorite.ToggleFavoriteRequest;
import com.draderen.nestlecocina.applogic.interactors.togglefavorite.ToggleFavoriteResponse;
import com.draderen.nestlecocina.main.AppContext;
import com.draderen.nestlecocina.utils.LottusseHelper;

class RecipeDetailFragment$28
    implements Runnable
{

    /**
     * Captures the actor, its request and its response so the result can be applied later in run;
     * none of them is read before then.
     */
    RecipeDetailFragment$28(RecipeDetailFragment recipedetailfragment, GenericActor genericactor, GenericActorResponse genericactorresponse, GenericActorRequest genericactorrequest)
    {
        fragment = recipedetailfragment;
        actor = genericactor;
        response = genericactorresponse;
        request = genericactorrequest;
    }

    public void run()
    {
        // Java binds the first else to the inner actor test and the second else to this outer
        // test, so a list result whose label differs from requestTag drops through to the other
        // type checks, matches none of them and is ignored.
        if(((actor instanceof GetSimilarRecipesActor) && fragment.requestTag.equals(actor.getLabel())) || ((actor instanceof GetMostViewedRecipesActor) && fragment.requestTag.equals(actor.getLabel())))
            if(actor instanceof GetSimilarRecipesActor)
            {
                final GetSimilarRecipesResponse getSimilarRecipesResponse = (GetSimilarRecipesResponse)response;
                fragment.similarTitle.setText(LottusseHelper.getTranslation("recipe", "similarrecipes"));
                // Tablet layouts get their own title background drawable, and both list branches
                // choose between the same two drawables.
                if(AppContext.tabletLayout)
                    fragment.similarTitle.setBackgroundResource(R.drawable.similar_title_background_tablet);
                else
                    fragment.similarTitle.setBackgroundResource(R.drawable.similar_title_background);
                fragment.showSimilarRecipes(getSimilarRecipesResponse.getRecipes());
            } else
            {
                final GetMostViewedRecipesResponse getMostViewedRecipesResponse = (GetMostViewedRecipesResponse)response;
                fragment.similarTitle.setText(LottusseHelper.getTranslation("homesearch", "mostseen"));
                if(AppContext.tabletLayout)
                    fragment.similarTitle.setBackgroundResource(R.drawable.similar_title_background_tablet);
                else
                    fragment.similarTitle.setBackgroundResource(R.drawable.similar_title_background);
                fragment.showSimilarRecipes(getMostViewedRecipesResponse.getRecipes());
            }
        else
        if(actor instanceof GetDocumentActor)
        {
            GetDocumentResponse getDocumentResponse = (GetDocumentResponse)response;
            // The document must be set before binding, and before requestRecipeData, which uses
            // it. The loading view is hidden only after all of that is done. A cached document
            // and then the fresh one may both arrive: the recipe is marked as viewed once.
            boolean firstDelivery = fragment.document == null;
            fragment.document = getDocumentResponse.getDocument();
            fragment.bindRecipe();
            fragment.refreshTranslation();
            if (firstDelivery)
                fragment.requestRecipeData();
            else
                fragment.requestSimilarRecipes();
            fragment.hideLoading();
        } else
        if(actor instanceof ToggleFavoriteActor)
        {
            // The new favorite state comes from the request, not from the response.
            ToggleFavoriteRequest togglefavoriterequest = (ToggleFavoriteRequest)request;
            ToggleFavoriteResponse togglefavoriteresponse = (ToggleFavoriteResponse)response;
            // A result for another recipe changes nothing; for example, request id 12 while the
            // shown document has id 15 skips the update.
            if(togglefavoriterequest.getRecipeId() == fragment.document.getDocumentId())
            {
                boolean flag = togglefavoriterequest.isFavorite();
                fragment.document.setFavorite(flag);
                fragment.updateFavoriteIcon();
            }
        } else
        if(actor instanceof SendVoteActor)
        {
            SendVoteRequest sendvoterequest = (SendVoteRequest)request;
            SendVoteResponse sendvoteresponse = (SendVoteResponse)response;
            // This uses the same recipe id check as favorites; all three vote figures are taken
            // from the response and stored before updateVoteStars redraws.
            if(sendvoterequest.getRecipeId() == fragment.document.getDocumentId())
            {
                fragment.document.setRatingCount(sendvoteresponse.getVoteCount());
                fragment.document.setVotePoints(sendvoteresponse.getVotePoints());
                fragment.document.setRating(sendvoteresponse.getAverageRating());
                fragment.updateVoteStars();
            }
        }
    }

    /**
     * Set once in the constructor; request is read only by the favorite and vote branches.
     */
    final GenericActor actor;
    final GenericActorRequest request;
    final GenericActorResponse response;
    final RecipeDetailFragment fragment;
}
