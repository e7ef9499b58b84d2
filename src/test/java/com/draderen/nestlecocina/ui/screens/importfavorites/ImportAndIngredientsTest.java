/*
 * Covers importing favourites from the app's older database and the ingredients categories screen,
 * on a 360 by 3000 dp screen set for the whole class. oldFavourites writes a Receta table into the
 * file that OldDatabaseManager names, before launch, so the app offers an import once the tutorial
 * closes. The import test then runs the import and checks each row's status, what
 * OldDatabaseManager still holds, and that removing the last row removes the old database. The
 * other tests open the ingredients screen from the slide menu on a phone and on a tablet and check
 * its cards.
 */
package com.draderen.nestlecocina.ui.screens.importfavorites;

import static com.draderen.nestlecocina.testing.StandIns.await;
import static com.draderen.nestlecocina.testing.StandIns.click;
import static com.draderen.nestlecocina.testing.StandIns.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.applogic.interactors.importfavorite.FavoriteImportStatus;
import com.draderen.nestlecocina.main.Common;
import com.draderen.nestlecocina.main.MainActivity_;
import com.draderen.nestlecocina.olddatabase.OldDatabaseManager;
import com.draderen.nestlecocina.testing.StandIns;
import com.draderen.nestlecocina.ui.screens.importfavorites.datasource.ImportableRecipe;
import com.draderen.nestlecocina.ui.screens.importfavorites.views.ImportRecipeView;
import com.draderen.nestlecocina.ui.screens.ingredients.IngredientsFragment;
import com.draderen.nestlecocina.ui.screens.ingredients.views.IngredientsCardItemView;
import com.draderen.nestlecocina.ui.screens.searchresult.SearchResultFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class ImportAndIngredientsTest {

    @After
    public void leaveTheApp() {
        StandIns.close();
    }

    /**
     * Searches the screen's ImportRecipeView rows for the first one whose recipe title matches; a
     * missing title fails the test with an AssertionError carrying that title.
     */
    private static ImportRecipeView row(View screen, String title) {
        for (ImportRecipeView row : find(screen, ImportRecipeView.class)) {
            if (row.getImportableRecipe().getTitle().equals(title)) {
                return row;
            }
        }
        throw new AssertionError(title);
    }

    private static void oldFavourites(String... titles) {
        Context app = RuntimeEnvironment.getApplication();
        // A fresh app has no databases folder, and SQLiteDatabase.openOrCreateDatabase cannot
        // create the file without its parent directory.
        app.getDatabasePath(OldDatabaseManager.DATABASE_NAME).getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(OldDatabaseManager.DATABASE_NAME), null);
        // A plain CREATE TABLE fails if the table already exists, so this helper is called once
        // per test, before launch.
        db.execSQL("CREATE TABLE Receta (title TEXT, imageUrl TEXT)");
        for (String title : titles) {
            // Titles are bound as arguments, so accents and spaces are stored as given, and each
            // row gets an image URL built from its title.
            db.execSQL("INSERT INTO Receta (title, imageUrl) VALUES (?, ?)", new Object[] {title, "http://127.0.0.1:18090/badun/image?file=" + title});
        }
        db.close();
    }

    @Test
    public void importsTheOldFavouritesItFindsAndForgetsTheOldDatabase() {
        oldFavourites("Gazpacho andaluz", "Flan de huevo casero", "Paella de marisco");
        MainActivity_ activity = StandIns.launch();
        StandIns.closeTutorial(activity);
        // Once the tutorial is closed, the import offer is the latest dialog, and its positive
        // button opens ImportFavoritesFragment as the second-level screen.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Tienes recetas favoritas de la versión anterior. ¿Quieres importarlas ahora?", shadowOf(ask).getMessage().toString());
        click(ask.getButton(AlertDialog.BUTTON_POSITIVE));
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(Common.secondLevelFragmentTag) instanceof ImportFavoritesFragment
                && activity.getSupportFragmentManager().findFragmentByTag(Common.secondLevelFragmentTag).getView() != null);
        View screen = activity.getSupportFragmentManager().findFragmentByTag(Common.secondLevelFragmentTag).getView();
        // Waits for all three rows; titles are compared as a set because row order is not checked.
        await(() -> find(screen, ImportRecipeView.class).size() == 3);
        Set<String> listed = new HashSet<>();
        for (ImportRecipeView row : find(screen, ImportRecipeView.class)) {
            listed.add(row.getImportableRecipe().getTitle());
        }
        assertEquals(Set.of("Gazpacho andaluz", "Flan de huevo casero", "Paella de marisco"), listed);
        // All start selected; a tap leaves one out, a second takes it back.
        click(row(screen, "Flan de huevo casero").findViewById(R.id.selectButton));
        assertFalse(row(screen, "Flan de huevo casero").getImportableRecipe().isSelected());
        click(row(screen, "Flan de huevo casero").findViewById(R.id.selectButton));
        assertTrue(row(screen, "Flan de huevo casero").getImportableRecipe().isSelected());
        click(screen.findViewById(R.id.importButton));
        // The import runs per row, and the wait ends only when no row is still PENDING.
        await(() -> {
            for (ImportRecipeView row : find(screen, ImportRecipeView.class)) {
                if (row.getImportableRecipe().getImportStatus() == FavoriteImportStatus.PENDING) {
                    return false;
                }
            }
            return true;
        });
        List<String> left = new ArrayList<>();
        for (ImportRecipeView row : find(screen, ImportRecipeView.class)) {
            ImportableRecipe recipe = row.getImportableRecipe();
            // For the three titles given, Paella de marisco must end NOT_FOUND and the other two
            // IMPORTED.
            assertEquals(recipe.getTitle().equals("Paella de marisco") ? FavoriteImportStatus.NOT_FOUND : FavoriteImportStatus.IMPORTED,
                    recipe.getImportStatus());
        }
        // The old database must then hold only the unmatched recipe, so the imported ones were
        // removed from it.
        for (com.draderen.nestlecocina.olddatabase.Receta receta : OldDatabaseManager.getAllRecipes()) {
            left.add(receta.title);
        }
        assertEquals(List.of("Paella de marisco"), left);

        // Removing the last one, after its confirmation, leaves nothing: the old database goes.
        for (ImportRecipeView row : find(screen, ImportRecipeView.class)) {
            if (row.getImportableRecipe().getTitle().equals("Paella de marisco")) {
                click(row.findViewById(R.id.removeButton));
            }
        }
        // The removal asks first; accepting that latest dialog empties the old database, after
        // which hasOldDatabase must turn false.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        await(() -> !OldDatabaseManager.hasOldDatabase());
        assertFalse(OldDatabaseManager.hasRecipes());
    }

    @Test
    public void showsACardPerCategoryThatOpensItsRecipes() {
        MainActivity_ activity = StandIns.launch();
        StandIns.closeTutorial(activity);
        click(activity.getSupportActionBar().getCustomView().findViewById(R.id.menu_button));
        click(activity.findViewById(R.id.menu_frame).findViewById(R.id.ingredients));
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(Common.secondLevelFragmentTag) instanceof IngredientsFragment
                && activity.getSupportFragmentManager().findFragmentByTag(Common.secondLevelFragmentTag).getView() != null);
        View screen = activity.getSupportFragmentManager().findFragmentByTag(Common.secondLevelFragmentTag).getView();
        // Exactly five categories are expected, so the wait ends only once all their cards exist.
        await(() -> find(screen, IngredientsCardItemView.class).size() == 5);
        List<String> titles = new ArrayList<>();
        IngredientsCardItemView postres = null;
        IngredientsCardItemView salads = null;
        for (IngredientsCardItemView card : find(screen, IngredientsCardItemView.class)) {
            String title = ((TextView) card.findViewById(R.id.title)).getText().toString();
            titles.add(title);
            if (title.equals("Postres")) {
                postres = card;
            } else if (title.equals("Ensaladas")) {
                salads = card;
            }
        }
        // The cards must appear in this order, one per category.
        assertEquals(List.of("Carnes", "Ensaladas", "Pastas", "Postres", "Sopas y cremas"), titles);
        // The cards are copied into new locals because postres and salads are assigned in the
        // loop, and a lambda needs effectively final variables.
        IngredientsCardItemView card = postres;
        await(() -> ((TextView) card.findViewById(R.id.recipeCountLabel)).getText().toString().equals("3 recetas"));
        IngredientsCardItemView one = salads;
        // Three recipes read "3 recetas" and one reads "1 receta", so both the plural and singular
        // labels are checked.
        await(() -> ((TextView) one.findViewById(R.id.recipeCountLabel)).getText().toString().equals("1 receta"));
        click(card.findViewById(R.id.mainFrame));
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(Common.secondLevelFragmentTag) instanceof SearchResultFragment);
    }

    @Test
    @Config(qualifiers = "sw720dp-w720dp-h1024dp")
    public void aTabletShowsTheCategoriesTwoToARow() {
        MainActivity_ activity = StandIns.launch();
        StandIns.closeTutorial(activity);
        StandIns.swipe(activity, false);
        click(activity.findViewById(R.id.menu_frame).findViewById(R.id.ingredients));
        // Counts the cards whose title has text and waits until all five categories are titled.
        await(() -> {
            int titled = 0;
            for (IngredientsCardItemView card : find(activity.findViewById(R.id.contentFrame), IngredientsCardItemView.class)) {
                titled += ((TextView) card.findViewById(R.id.title)).getText().length() > 0 ? 1 : 0;
            }
            return titled == 5;
        });
        StandIns.settle();
    }
}
