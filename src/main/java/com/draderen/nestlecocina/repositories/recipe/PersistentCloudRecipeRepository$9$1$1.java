/*
 * Runnable posted to the UI thread that gives a document fetched from the cloud by key to the
 * caller's success callback. It passes false as the second argument, whereas the by-id and
 * database paths pass true.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.entities.recipe.Document;

    class PersistentCloudRecipeRepository$9$1$1 implements Runnable {
        final PersistentCloudRecipeRepository$9$1 owner;

        final Document document;

        PersistentCloudRecipeRepository$9$1$1(PersistentCloudRecipeRepository$9$1 owner,
                                              Document document) {
            super();
            this.owner = owner;
            this.document = document;
        }

        @Override
        public void run() {
            this.owner.owner.successResponse.onDocumentLoaded(document, false);
        }
    }
