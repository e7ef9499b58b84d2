/*
 * Carries the id that MarkRecipeAsViewedActor passes to the repository's deleteDocument; the actor
 * reads the field directly, not through the getter.
 */
package com.draderen.nestlecocina.applogic.interactors.markrecipeasviewed;

import com.draderen.nestlecocina.applogic.interactors.common.GenericActorRequest;

public class MarkRecipeAsViewedRequest extends GenericActorRequest
{
    protected long recipeId;

    public MarkRecipeAsViewedRequest(long recipeId)
    {
        this.recipeId = recipeId;
    }

    public long getRecipeId()
    {
        return recipeId;
    }

    public void setRecipeId(long recipeId)
    {
        this.recipeId = recipeId;
    }
}
