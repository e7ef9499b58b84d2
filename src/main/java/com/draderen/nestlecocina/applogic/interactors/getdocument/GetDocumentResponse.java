/*
 * Carries the loaded document and the repository's success flag, kept in the inherited success
 * field, to the actor's output listener.
 */
package com.draderen.nestlecocina.applogic.interactors.getdocument;

import com.draderen.nestlecocina.applogic.entities.recipe.Document;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorResponse;

public class GetDocumentResponse extends GenericActorResponse {

    protected Document document;

    public GetDocumentResponse(Document document, boolean success) {
        this.document = document;
        this.success = success;
    }

    public void setDocument(Document document) {
        this.document = document;
    }

    public Document getDocument() {
        return this.document;
    }

}
