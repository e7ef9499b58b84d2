/*
 * Holds the tally the repository returned after a vote: the vote count, the vote points and the
 * average rating. Each value is stored as given, so averageRating is not recomputed from the other
 * two, and each setter changes one field independently of the others.
 */
package com.draderen.nestlecocina.applogic.interactors.sendvote;

import com.draderen.nestlecocina.applogic.interactors.common.GenericActorResponse;

public class SendVoteResponse extends GenericActorResponse
{
    protected int voteCount;
    protected int votePoints;
    protected float averageRating;

    public SendVoteResponse(int voteCount, int votePoints, float averageRating)
    {
        this.voteCount = voteCount;
        this.votePoints = votePoints;
        this.averageRating = averageRating;
    }

    public void setAverageRating(float averageRating)
    {
        this.averageRating = averageRating;
    }

    public void setVoteCount(int voteCount)
    {
        this.voteCount = voteCount;
    }

    public int getVoteCount()
    {
        return voteCount;
    }

    public void setVotePoints(int votePoints)
    {
        this.votePoints = votePoints;
    }

    public int getVotePoints()
    {
        return votePoints;
    }

    public float getAverageRating()
    {
        return averageRating;
    }
}
