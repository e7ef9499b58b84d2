package com.draderen.nestlecocina.applogic.interactors.searchdocuments;

import com.draderen.nestlecocina.applogic.entities.recipe.Document;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorResponse;

import java.util.List;

/**
 * Result of one page fetch. The page is the one the repository reports, and success is set through
 * the inherited field.
 */
public class SearchDocumentsResponse extends GenericActorResponse
{
    protected List<Document> documents;
    protected int page;

    /**
     * The list is stored as given, not copied, so later changes to it show through getDocuments.
     */
    public SearchDocumentsResponse(List<Document> documents, int page, boolean success)
    {
        this.documents = documents;
        this.page = page;
        this.success = success;
    }

    public void setPage(int page)
    {
        this.page = page;
    }

    public void setDocuments(List<Document> documents)
    {
        this.documents = documents;
    }

    public List<Document> getDocuments()
    {
        return documents;
    }

    public int getPage()
    {
        return page;
    }
}
