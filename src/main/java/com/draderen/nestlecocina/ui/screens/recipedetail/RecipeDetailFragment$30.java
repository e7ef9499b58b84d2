/*
 * Cancellation handler: it logs at debug level and, only when the cancelled actor is a document
 * request tagged with the fragment's requestTag, hides the loading view so it is not left showing.
 */
package com.draderen.nestlecocina.ui.screens.recipedetail;

import com.draderen.library.utils.DLog;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActor;
import com.draderen.nestlecocina.applogic.interactors.getdocument.GetDocumentActor;

class RecipeDetailFragment$30
    implements Runnable
{

    RecipeDetailFragment$30(RecipeDetailFragment recipedetailfragment, GenericActor genericactor)
    {
        fragment = recipedetailfragment;
        actor = genericactor;
    }

    public void run()
    {
        DLog.logDebug("ACTOR CANCELLED");
        if((actor instanceof GetDocumentActor) && fragment.requestTag.equals(actor.getLabel()))
            fragment.hideLoading();
    }

    final GenericActor actor;
    final RecipeDetailFragment fragment;
}
