/*
 * Runs the database work of fetchRecipe's first step. Inside one transaction it scans every stored
 * day document, converts the one dated today into a Recipe and deletes the rest. A found recipe is
 * posted to the UI-thread callback and then passed on through onStepCompleted, even when it is
 * null. A failure is reported and ends the sequence with onFinished.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;
import com.draderen.nestlecocina.applogic.entities.recipe.Recipe;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation.SequencerStepCompleted;
import com.draderen.nestlecocina.repositories.recipe.binders.RecipeEntityBinder;
import com.draderen.nestlecocina.repositories.recipe.persistency.entities.DatabaseDayDocument;
import com.draderen.nestlecocina.utils.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

class PersistentCloudRecipeRepository$1$1
        implements Runnable {

    final PersistentCloudRecipeRepository$1 step;
    final SequencedOperation.SequencerStepCompleted completed;

    PersistentCloudRecipeRepository$1$1(PersistentCloudRecipeRepository$1 step,
            SequencedOperation.SequencerStepCompleted sequencerstepcompleted) {
        this.step = step;
        completed = sequencerstepcompleted;
    }

    @Override
    public void run() {
        try {
            // The transaction opened here is closed in the finally block on both the success and
            // the failure path.
            step.repository.database.beginTransaction();
            Recipe recipe = null;
            List<DatabaseDayDocument> dayDocuments = step.repository.database.getAllDayDocuments();
            // Both calendars use the default time zone, so "today" is the device's current local
            // day; pastCal holds the current time despite its name.
            Calendar pastCal = new GregorianCalendar();
            pastCal.setTime(new Date());
            Calendar cal = new GregorianCalendar();
            // Keeps the document stored for today and deletes the ones of other days
            for (DatabaseDayDocument day : dayDocuments) {
                cal.setTime(day.date);
                // Only year, month and day are compared, so a document saved at 08:00 still
                // matches at 23:59 on the same day; if several match, the last one converted wins.
                if (cal.get(Calendar.YEAR) == pastCal.get(Calendar.YEAR)
                        && cal.get(Calendar.MONTH) == pastCal.get(Calendar.MONTH)
                        && cal.get(Calendar.DAY_OF_MONTH) == pastCal.get(Calendar.DAY_OF_MONTH)) {
                    recipe = (Recipe) RecipeEntityBinder.fromDatabaseDocument(day, step.repository.database);
                    continue;
                }
                step.repository.database.deleteDayDocument(day);
            }

            step.repository.database.setTransactionSuccessful();
            // Without a success callback nothing is posted, but the recipe still moves on to the
            // next step below.
            if (null != recipe && null != step.response) {
                Utils.runOnUiThread(new PersistentCloudRecipeRepository$1$1$1(this, recipe));
            }
            completed.onStepCompleted(recipe);
        } catch (Exception exception) {
            step.repository.notifyFailure(step.failureResponse, exception);
            completed.onFinished();
            return;
        } finally {
            step.repository.database.endTransaction();
        }
    }

}
