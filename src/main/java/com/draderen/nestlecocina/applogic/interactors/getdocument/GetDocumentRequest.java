/*
 * Holds the key for one document lookup: an id, or a name that the actor uses when the id is left
 * at -1.
 */
package com.draderen.nestlecocina.applogic.interactors.getdocument;

import com.draderen.nestlecocina.applogic.interactors.common.GenericActorRequest;

public class GetDocumentRequest extends GenericActorRequest {

    /**
     * -1 means no id was given. Each constructor sets only one of these two fields, so the other
     * keeps its default.
     */
    protected long documentId = -1;
    protected String documentName = null;

    public GetDocumentRequest(long documentId) {
        this.documentId = documentId;
    }

    public GetDocumentRequest(String documentName) {
        this.documentName = documentName;
    }

    public long getDocumentId() {
        return this.documentId;
    }

    public void setDocumentId(long id) {
        this.documentId = id;
    }

    public void setDocumentName(String name) {
        this.documentName = name;
    }

    public String getDocumentName() {
        return this.documentName;
    }

}
