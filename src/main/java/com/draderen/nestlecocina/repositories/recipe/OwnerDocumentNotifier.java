/*
 * A Runnable that hands one document, flagged false as not cached, to the success callback held by
 * the owner of its parent, on whatever thread runs it.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.entities.recipe.Document;

class OwnerDocumentNotifier implements Runnable
{
    final PersistentCloudRecipeRepository$7$1 parent;
    final Document document;

    OwnerDocumentNotifier(PersistentCloudRecipeRepository$7$1 parent, Document document)
    {
        this.parent = parent;
        this.document = document;
    }

    @Override
    public void run() {
        // Neither owner nor successResponse is checked for null before the call.
        parent.owner.successResponse.onDocumentLoaded(document, false);
    }
}
