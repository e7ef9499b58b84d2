/*
 * Runnable posted to the UI thread that gives a document read from the local database to the
 * caller's success callback, with true as the second argument; the poster runs it only when that
 * callback is non-null.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.entities.recipe.Document;

    class PersistentCloudRecipeRepository$8$1$1 implements Runnable {
        final PersistentCloudRecipeRepository$8$1 owner;

        final Document document;

        PersistentCloudRecipeRepository$8$1$1(PersistentCloudRecipeRepository$8$1 owner,
                                              Document document) {
            super();
            this.owner = owner;
            this.document = document;
        }

        @Override
        public void run() {
            this.owner.owner.successResponse.onDocumentLoaded(document, true);
        }
    }
