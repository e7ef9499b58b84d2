/*
 * Converts cloud documents into application Documents in two passes. First each one is bound to a
 * database document inside a single database transaction, and then each database document is read
 * back into a Document. The dayDocuments flag chooses the day-document binder for every item. call
 * just runs convert, so the task can be submitted as a Callable.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.entities.recipe.Document;
import com.draderen.nestlecocina.repositories.recipe.binders.RecipeEntityBinder;
import com.draderen.nestlecocina.repositories.recipe.cloud.entities.CloudDocument;
import com.draderen.nestlecocina.repositories.recipe.persistency.entities.DatabaseDocument;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class DocumentConversionTask implements Callable
{
    final PersistentCloudRecipeRepository parent;
    final List<CloudDocument> cloudDocuments;
    final boolean dayDocuments;

    DocumentConversionTask(PersistentCloudRecipeRepository parent, List<CloudDocument> cloudDocuments, boolean dayDocuments)
    {
        this.parent = parent;
        this.cloudDocuments = cloudDocuments;
        this.dayDocuments = dayDocuments;
    }

    public List<com.draderen.nestlecocina.applogic.entities.recipe.Document> convert()
    {
        List<DatabaseDocument> databaseDocuments = new ArrayList<>();

        try
        {
            // setTransactionSuccessful is reached only if every item binds without throwing, and
            // the finally block always runs endTransaction. An exception on any item therefore
            // leaves the transaction unmarked and propagates to the caller.
            parent.database.beginTransaction();
            for(CloudDocument cloudDocument : cloudDocuments)
            {
                if (dayDocuments)
                {
                    databaseDocuments.add(RecipeEntityBinder.fromCloudDayDocument(cloudDocument, parent.database));
                }

                else
                {
                    databaseDocuments.add(RecipeEntityBinder.fromCloudDocument(cloudDocument, parent.database));
                }
            }
            parent.database.setTransactionSuccessful();
        }
        finally
        {
            parent.database.endTransaction();
        }

        //Deserialize the objects
        List<Document> newbies = new ArrayList<>();
        // The second pass runs after the transaction has closed and keeps input order; an empty
        // input gives an empty list.
        for(DatabaseDocument database : databaseDocuments)
        {
            Document obj = RecipeEntityBinder.fromDatabaseDocument(database, parent.database);
            newbies.add(obj);
        }

        return newbies;
    }

    @Override
    public Object call()
    {
        return convert();
    }
}
