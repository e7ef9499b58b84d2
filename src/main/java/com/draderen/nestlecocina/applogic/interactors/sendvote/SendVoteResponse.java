package com.draderen.nestlecocina.applogic.interactors.sendvote;

import com.draderen.nestlecocina.applogic.interactors.common.GenericActorResponse;

/**
 * Vote tallies returned by the repository after a vote. The fields hold the values as given and
 * are not checked against each other.
 */
public class SendVoteResponse extends GenericActorResponse
{
    protected int positiveVotes;
    protected int totalVotes;
    protected float averageRating;

    public SendVoteResponse(int positiveVotes, int totalVotes, float averageRating)
    {
        this.positiveVotes = positiveVotes;
        this.totalVotes = totalVotes;
        this.averageRating = averageRating;
    }

    public void setAverageRating(float averageRating)
    {
        this.averageRating = averageRating;
    }

    public void setPositiveVotes(int positiveVotes)
    {
        this.positiveVotes = positiveVotes;
    }

    public int getPositiveVotes()
    {
        return positiveVotes;
    }

    public void setTotalVotes(int totalVotes)
    {
        this.totalVotes = totalVotes;
    }

    public int getTotalVotes()
    {
        return totalVotes;
    }

    public float getAverageRating()
    {
        return averageRating;
    }
}
