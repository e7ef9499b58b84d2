/*
 * Holds the Document results that an adapter reads through AdapteeCollection, turning its
 * Object-typed add, get and remove calls into typed Document operations. size, getDocument,
 * setDocuments and clear lock on the backing list, and setDocuments swaps the contents in one
 * locked step.
 */
package com.draderen.nestlecocina.ui.screens.searchresult.datasource;

import com.draderen.library.renderer.AdapteeCollection;
import com.draderen.nestlecocina.applogic.entities.recipe.Document;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SearchResultDataCollection
    implements AdapteeCollection
{

    /**
     * Created once in the constructor and not reassigned here, so the list doubles as the lock
     * object.
     */
    protected List<Document> documents;

    public SearchResultDataCollection() {
        documents = new ArrayList<Document>();
    }

    @Override
    public int size() {
        synchronized(documents) {
                return documents.size();
        }
    }

    @Override
    public Object get(int position) {
        return getDocument(position);
    }

    public void addDocument(Document document) {
        documents.add(document);
    }

    @Override
    public void add(Object o) {
        // Anything that is not a Document fails here with a ClassCastException.
        addDocument((Document) o);
    }

    @Override
    public void addAll(Collection collection) {
        documents.addAll(collection);
    }

    /**
     * Clears and refills the existing list under one lock, so size and getDocument never observe
     * it half replaced; the caller's list is copied, not kept.
     */
    public void setDocuments(List<Document> documents) {
        synchronized(this.documents) {
            this.documents.clear();
            this.documents.addAll(documents);
        }
    }

    public Document getDocument(int position) {
        synchronized(documents) {
            // An out-of-range position throws IndexOutOfBoundsException from the list.
            return documents.get(position);
        }
    }

    public void clear() {
        synchronized(documents) {
            documents.clear();
        }
    }

    public void removeDocument(Document document) {
        documents.remove(document);
    }

    @Override
    public void remove(Object o) {
        removeDocument((Document) o);
    }

    @Override
    public void removeAll(Collection collection) {
        documents.removeAll(collection);
    }

    /**
     * Returns the backing list itself, so changes made through it show up in size and getDocument.
     */
    public List<Document> getDocuments() {
        return documents;
    }
}
