/*
 * Holds the query for one page fetch: the document type, the search filter, and the page position
 * and size that SearchDocumentsActor passes straight to the repository's fetchDocuments. The actor
 * reads the fields only when it builds the operation, so a setter called after execute affects
 * only later executions, not the operation already built.
 */
package com.draderen.nestlecocina.applogic.interactors.searchdocuments;

import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeDocType;
import com.draderen.nestlecocina.applogic.entities.recipe.DocumentSearchFilter;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorRequest;

public class SearchDocumentsRequest extends GenericActorRequest
{
    protected RecipeDocType docType;
    protected DocumentSearchFilter filter;
    /**
     * No range is checked for page or pageSize; they reach the repository as given, including zero
     * or negative values.
     */
    protected int page;
    protected int pageSize;

    public SearchDocumentsRequest(RecipeDocType docType, DocumentSearchFilter filter, int page, int pageSize)
    {
        this.docType = docType;
        this.filter = filter;
        this.page = page;
        this.pageSize = pageSize;
    }

    public RecipeDocType getDocType()
    {
        return docType;
    }

    public void setPage(int page)
    {
        this.page = page;
    }

    public void setDocType(RecipeDocType docType)
    {
        this.docType = docType;
    }

    public void setFilter(DocumentSearchFilter filter)
    {
        this.filter = filter;
    }

    public DocumentSearchFilter getFilter()
    {
        return filter;
    }

    public void setPageSize(int pageSize)
    {
        this.pageSize = pageSize;
    }

    public int getPage()
    {
        return page;
    }

    public int getPageSize()
    {
        return pageSize;
    }
}
