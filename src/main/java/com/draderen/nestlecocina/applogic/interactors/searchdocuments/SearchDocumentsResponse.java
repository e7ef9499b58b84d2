package com.draderen.nestlecocina.applogic.interactors.searchdocuments;

import com.draderen.nestlecocina.applogic.entities.recipe.Document;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorResponse;

import java.util.List;

/**
 * Result of one page fetch. The total count is the one the repository reports, and its cache flag
 * is set through the inherited success field.
 */
public class SearchDocumentsResponse extends GenericActorResponse
{
    protected List<Document> documents;
    protected int totalCount;

    /**
     * The list is stored as given, not copied, so later changes to it show through getDocuments.
     */
    public SearchDocumentsResponse(List<Document> documents, int totalCount, boolean fromCache)
    {
        this.documents = documents;
        this.totalCount = totalCount;
        this.success = fromCache;
    }

    public void setTotalCount(int totalCount)
    {
        this.totalCount = totalCount;
    }

    public void setDocuments(List<Document> documents)
    {
        this.documents = documents;
    }

    public List<Document> getDocuments()
    {
        return documents;
    }

    public int getTotalCount()
    {
        return totalCount;
    }
}
