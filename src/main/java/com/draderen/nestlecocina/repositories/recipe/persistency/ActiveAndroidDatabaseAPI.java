/*
 * Stores recipe data through ActiveAndroid in four tables: documents, day documents, favorites and
 * cache commands. It also keeps one single-thread executor for background work. Lookups and
 * deletes by id match the docID column, and cache commands match by their cacheCommand name.
 * deleteAllDocuments, updateDocumentStats and deleteAllDayDocuments open their own transaction
 * only when none is open yet, so a caller can wrap several calls in one outer transaction with
 * beginTransaction, setTransactionSuccessful and endTransaction. The count methods run a raw
 * count(*) against the table name ActiveAndroid registered for each entity class.
 */
package com.draderen.nestlecocina.repositories.recipe.persistency;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Cache;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.draderen.nestlecocina.repositories.recipe.persistency.entities.DatabaseCacheCommand;
import com.draderen.nestlecocina.repositories.recipe.persistency.entities.DatabaseDayDocument;
import com.draderen.nestlecocina.repositories.recipe.persistency.entities.DatabaseDocument;
import com.draderen.nestlecocina.repositories.recipe.persistency.entities.DatabaseFavorite;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.androidannotations.annotations.EBean;

/**
 * Singleton scope gives every injection point the same object, so they all share one executor and
 * one transaction state.
 */
@EBean(scope = org.androidannotations.annotations.EBean.Scope.Singleton)
public class ActiveAndroidDatabaseAPI implements DatabaseAPI {

    // Executor methods

    private ExecutorService executor = Executors.newSingleThreadExecutor();


    /**
     * Runs the runnable on the shared single-thread executor, so work from execute and submitTask
     * runs one task at a time, in submission order.
     */
    @Override
    public void execute(final Runnable runnable) {
        executor.execute(runnable);
    }

    @Override
    public Future<?> submitTask(Callable<?> task) {
        // The returned Future yields the callable's result once the executor reaches it, or throws
        // the callable's exception wrapped in an ExecutionException.
        return executor.submit(task);
    }

    // TRANSACTION methods

    @Override
    public void setTransactionSuccessful() {
        // The four transaction methods pass straight through to ActiveAndroid's static transaction
        // on its one database, so every caller on that database shares the same transaction.
        ActiveAndroid.setTransactionSuccessful();
    }

    @Override
    public boolean isInTransaction() {
        return ActiveAndroid.inTransaction();
    }

    @Override
    public void endTransaction() {
        ActiveAndroid.endTransaction();
    }

    @Override
    public void beginTransaction() {
        ActiveAndroid.beginTransaction();
    }

    // DOCUMENT table methods


    @Override
    public DatabaseDocument newDocument() {
        return new DatabaseDocument();
    }

    @Override
    public DatabaseDocument getDocument(long recipeID) {
        // executeSingle returns null when no row has this docID, and callers such as
        // updateDocumentStats check for that.
        DatabaseDocument document = new Select().from(DatabaseDocument.class).where("docID = ?", recipeID).executeSingle();
        return document;
    }

    @Override
    public DatabaseDocument getDocumentByHid(String recipeHID) {
        DatabaseDocument document = new Select().from(DatabaseDocument.class).where("docHID = ?", recipeHID).executeSingle();
        return document;
    }

    @Override
    public void saveDocument(DatabaseDocument document) {
        document.save();
    }

    @Override
    public void deleteDocument(DatabaseDocument document) {
        document.delete();
    }

    @Override
    public void deleteDocumentById(long id) {
        // Deletes matching rows with one SQL statement, without loading them as entities first.
        new Delete().from(DatabaseDocument.class).where("docID = ?", id).execute();
    }

    @Override
    public void deleteAllDocuments() {
        // isTrans is true when this call owns the transaction. It then begins it here and ends it
        // below. Inside a caller's transaction the deletes join that transaction, and the caller
        // decides whether to commit.
        boolean isTrans = !ActiveAndroid.inTransaction();
        if (isTrans) {
            ActiveAndroid.beginTransaction();
        }

        try {
            // Loads every document and deletes each one as an entity, one row at a time, instead
            // of running a bulk delete.
            List<DatabaseDocument> recipes = getAllDocuments();
            for (DatabaseDocument recipe : recipes) {
                deleteDocument(recipe);
            }

            if (isTrans) {
                ActiveAndroid.setTransactionSuccessful();
            }
        } finally {
            // endTransaction runs in finally. If an exception escapes before
            // setTransactionSuccessful, the transaction ends without success and SQLite rolls back
            // all the deletes.
            if (isTrans) {
                ActiveAndroid.endTransaction();
            }
        }
    }

    @Override
    public boolean isFavorite(long remoteID) {
        // A document counts as a favorite when at least one favorite row has the same docID.
        final DatabaseFavorite remoteFavorite = new Select().from(DatabaseFavorite.class).where("docID = ?", remoteID).executeSingle();
        return null != remoteFavorite;
    }

    @Override
    public List<DatabaseDocument> getAllDocuments() {
        return new Select().from(DatabaseDocument.class).execute();
    }

    @Override
    public int countDocuments() {
        int recipeCount = 0;
        Cursor cursor = null;
        try {
            // Any exception while querying is caught and ignored, so the method returns 0. It also
            // returns 0 when the cursor has no first row.
            cursor = ActiveAndroid.getDatabase().rawQuery("select count(*) from " + Cache.getTableInfo(DatabaseDocument.class).getTableName(), null);
            if (cursor.moveToFirst()) {
                recipeCount = cursor.getInt(0);
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                try {
                    // Errors while closing the cursor are ignored, so a count that was already
                    // read is still returned.
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
        }
        return recipeCount;
    }

    @Override
    public void updateDocumentStats(long documentId, int voteCount, int votePoints, float voteAverage) {

        // When this call owns the transaction, the document update and the day document update
        // commit together or roll back together.
        boolean isTrans = !ActiveAndroid.inTransaction();
        if (isTrans) {
            ActiveAndroid.beginTransaction();
        }
        try {
            // update document
            {
                // A missing row is skipped without error. For example, if id 42 exists only as a
                // day document, only that row gets the new vote figures.
                DatabaseDocument document = getDocument(documentId);
                if (null != document) {
                    document.voteCount = voteCount;
                    document.votePoints = votePoints;
                    document.voteAverage = voteAverage;
                    saveDocument(document);
                }
            }
            // update day document
            {
                DatabaseDayDocument dayDoc = getDayDocument(documentId);
                if (null != dayDoc) {
                    dayDoc.voteCount = voteCount;
                    dayDoc.votePoints = votePoints;
                    dayDoc.voteAverage = voteAverage;
                    saveDayDocument(dayDoc);
                }
            }

            if (isTrans) {
                ActiveAndroid.setTransactionSuccessful();
            }
        } finally {
            if (isTrans) {
                ActiveAndroid.endTransaction();
            }
        }
    }

    // DAY DOCUMENT table methods

    @Override
    public DatabaseDayDocument newDayDocument() {
        return new DatabaseDayDocument();
    }

    @Override
    public DatabaseDayDocument getDayDocument(long recipeID) {
        DatabaseDayDocument document = new Select().from(DatabaseDayDocument.class).where("docID = ?", recipeID).executeSingle();
        return document;
    }

    @Override
    public void saveDayDocument(DatabaseDayDocument dayDocument) {
        dayDocument.save();
    }

    @Override
    public void deleteDayDocument(DatabaseDayDocument dayDocument) {
        dayDocument.delete();
    }

    @Override
    public void deleteDayDocumentById(long id) {
        // Bulk SQL delete by docID, the same way documents are deleted by id.
        new Delete().from(DatabaseDayDocument.class).where("docID = ?", id).execute();
    }

    @Override
    public void deleteAllDayDocuments() {
        boolean isTrans = !ActiveAndroid.inTransaction();
        if (isTrans) {
            ActiveAndroid.beginTransaction();
        }
        // Deletes the day documents one entity at a time inside the transaction. When this call
        // began the transaction, it commits only after the loop has finished.
        final List<DatabaseDayDocument> recipes = getAllDayDocuments();
        for (DatabaseDayDocument recipe : recipes) {
            deleteDayDocument(recipe);
        }
        if (isTrans) {
            ActiveAndroid.setTransactionSuccessful();
            ActiveAndroid.endTransaction();
        }
    }

    @Override
    public List<DatabaseDayDocument> getAllDayDocuments() {
        return new Select().from(DatabaseDayDocument.class).execute();
    }

    @Override
    public int countDayDocuments() {
        int recipeCount = 0;
        Cursor cursor = null;
        try {
            cursor = ActiveAndroid.getDatabase().rawQuery("select count(*) from " + Cache.getTableInfo(DatabaseDayDocument.class).getTableName(), null);
            if (cursor.moveToFirst()) {
                recipeCount = cursor.getInt(0);
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
        }
        return recipeCount;
    }

    // FAVORITE table methods

    @Override
    public DatabaseFavorite newFavorite() {
        return new DatabaseFavorite();
    }

    @Override
    public void saveFavorite(DatabaseFavorite databaseFavorite) {
        databaseFavorite.save();
    }

    @Override
    public void deleteFavorite(DatabaseFavorite databaseFavorite) {
        databaseFavorite.delete();
    }

    @Override
    public void deleteFavoriteById(long id) {
        new Delete().from(DatabaseFavorite.class).where("docID = ?", id).execute();
    }

    @Override
    public void deleteAllFavorites() {
        // Clears the favorite table in one statement, with no transaction of its own.
        new Delete().from(DatabaseFavorite.class).execute();
    }

    @Override
    public List<DatabaseFavorite> getAllFavorites() {
        return new Select().from(DatabaseFavorite.class).execute();
    }

    @Override
    public int countFavorites() {
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = ActiveAndroid.getDatabase().rawQuery("select count(*) from " + Cache.getTableInfo(DatabaseFavorite.class).getTableName(), null);
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
        }
        return count;
    }

    // Cache command

    @Override
    public DatabaseCacheCommand newCacheCommand() {
        return new DatabaseCacheCommand();
    }

    @Override
    public void saveCacheCommand(DatabaseCacheCommand databaseCacheCommand) {
        databaseCacheCommand.save();
    }

    @Override
    public void deleteCacheCommand(DatabaseCacheCommand databaseCacheCommand) {
        databaseCacheCommand.delete();
    }

    @Override
    public void deleteCacheCommandByName(String cacheCommand) {
        // Removes every cache command row whose cacheCommand column equals the given name.
        new Delete().from(DatabaseCacheCommand.class).where("cacheCommand = ?", cacheCommand).execute();
    }

    @Override
    public void deleteAllCacheCommands() {
        new Delete().from(DatabaseCacheCommand.class).execute();
    }

    @Override
    public DatabaseCacheCommand getCacheCommand(String cacheCommand) {
        // Returns the first row with this name, or null when there is none.
        return new Select().from(DatabaseCacheCommand.class).where("cacheCommand = ?", cacheCommand).executeSingle();
    }

    @Override
    public List<DatabaseCacheCommand> getAllCacheCommands() {
        return new Select().from(DatabaseCacheCommand.class).execute();
    }

    @Override
    public int countCacheCommands() {
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = ActiveAndroid.getDatabase().rawQuery("select count(*) from " + Cache.getTableInfo(DatabaseCacheCommand.class).getTableName(), null);
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
        }
        return count;
    }
}
