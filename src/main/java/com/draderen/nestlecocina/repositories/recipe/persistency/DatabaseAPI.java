/*
 * Declares the storage operations for four record types: documents, day documents, favorites and
 * cache commands. For each type there are create, look up, save, delete, clear and count
 * operations. It also declares a background executor and explicit transaction control, so callers
 * can group several operations into one commit.
 */
package com.draderen.nestlecocina.repositories.recipe.persistency;

import com.draderen.nestlecocina.repositories.recipe.persistency.entities.DatabaseCacheCommand;
import com.draderen.nestlecocina.repositories.recipe.persistency.entities.DatabaseDayDocument;
import com.draderen.nestlecocina.repositories.recipe.persistency.entities.DatabaseDocument;
import com.draderen.nestlecocina.repositories.recipe.persistency.entities.DatabaseFavorite;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public interface DatabaseAPI {

    /**
     * Runs the task in the background and returns a Future for its result. In the shown
     * implementation, tasks run one at a time.
     */
    Future<?> submitTask(Callable<?> task);

    void execute(Runnable runnable);

    // TRANSACTION methods

    void setTransactionSuccessful();

    /**
     * Lets callers check whether a transaction is already open before they start one, the same
     * check the multi-row operations use.
     */
    boolean isInTransaction();

    void endTransaction();

    void beginTransaction();

    // DOCUMENT table methods
    DatabaseDocument newDocument();

    DatabaseDocument getDocument(long recipeID);

    DatabaseDocument getDocumentByHid(String recipeHID);

    void saveDocument(DatabaseDocument document);

    void deleteDocument(DatabaseDocument document);

    void deleteDocumentById(long recipeID);

    void deleteAllDocuments();

    /**
     * Takes the remote id of a document and reports whether a favorite row exists for it.
     */
    boolean isFavorite(long remoteID);

    List<DatabaseDocument> getAllDocuments();

    int countDocuments();

    /**
     * Writes the same vote count, points and average to both the document and the day document
     * that share this id.
     */
    void updateDocumentStats(long documentId, int voteCount, int votePoints, float voteAverage);

    // DAY DOCUMENT table methods
    DatabaseDayDocument newDayDocument();

    DatabaseDayDocument getDayDocument(long recipeID);

    void saveDayDocument(DatabaseDayDocument dayDocument);

    void deleteDayDocument(DatabaseDayDocument dayDocument);

    void deleteDayDocumentById(long recipeId);

    void deleteAllDayDocuments();

    List<DatabaseDayDocument> getAllDayDocuments();

    int countDayDocuments();

    // FAVORITE table methods
    DatabaseFavorite newFavorite();

    void saveFavorite(DatabaseFavorite databaseFavorite);

    void deleteFavorite(DatabaseFavorite databaseFavorite);

    void deleteFavoriteById(long recipeId);

    void deleteAllFavorites();

    List<DatabaseFavorite> getAllFavorites();

    int countFavorites();

    // CACHE COMMAND table methods
    DatabaseCacheCommand newCacheCommand();

    void saveCacheCommand(DatabaseCacheCommand databaseCacheCommand);

    void deleteCacheCommand(DatabaseCacheCommand databaseCacheCommand);

    /**
     * The name is matched against the cacheCommand column, and every row with that name is
     * removed.
     */
    void deleteCacheCommandByName(String name);

    void deleteAllCacheCommands();

    DatabaseCacheCommand getCacheCommand(String name);

    List<DatabaseCacheCommand> getAllCacheCommands();

    int countCacheCommands();
}
