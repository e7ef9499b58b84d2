/*
 * Carries the recipe id and vote value for SendVoteActor, which reads both fields directly and
 * passes them to the repository's voteRecipe without checking the vote's range.
 */
package com.draderen.nestlecocina.applogic.interactors.sendvote;

import com.draderen.nestlecocina.applogic.interactors.common.GenericActorRequest;

public class SendVoteRequest extends GenericActorRequest
{
    protected long recipeId;
    protected int vote;

    public SendVoteRequest(long recipeId, int vote)
    {
        this.recipeId = recipeId;
        this.vote = vote;
    }

    public long getRecipeId()
    {
        return recipeId;
    }

    public void setVote(int vote)
    {
        this.vote = vote;
    }

    public void setRecipeId(long recipeId)
    {
        this.recipeId = recipeId;
    }

    public int getVote()
    {
        return vote;
    }
}
