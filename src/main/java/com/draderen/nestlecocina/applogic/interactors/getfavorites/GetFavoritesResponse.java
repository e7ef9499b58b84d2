package com.draderen.nestlecocina.applogic.interactors.getfavorites;

import com.draderen.nestlecocina.applogic.entities.recipe.Document;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorResponse;

import java.util.List;

/**
 * Carries the favorite documents; the fromCache flag from the repository is stored in the inherited
 * success field.
 */
public class GetFavoritesResponse extends GenericActorResponse {

    protected List<com.draderen.nestlecocina.applogic.entities.recipe.Document> documents;

    public GetFavoritesResponse(List<Document> documents, boolean fromCache) {
        this.documents = documents;
        // success holds fromCache here, not whether the fetch worked; failures go through onFailure
        // instead.
        success = fromCache;
    }

    public void setDocuments(List<Document> documents) {
        this.documents = documents;
    }

    public List<com.draderen.nestlecocina.applogic.entities.recipe.Document> getDocuments() {
        return documents;
    }

}
