/*
 * Exercises the home screen and the navigation reachable from it under Robolectric.
 * launchPastTheTutorial registers an accelerometer, launches the main activity, closes the
 * tutorial and keeps the activity and its HomeFragment in fields that every test reads;
 * leaveTheApp closes the app afterwards. The tests check the home cards, new translation texts
 * pushed through LottusseHelper.refreshTranslations, the menu planner header, the shake gesture,
 * and the slide menu with its exit dialog. The helper countShownTexts counts filled texts in a
 * view tree. The helper retranslate edits the selected translation in place and returns the
 * previous text, so that a finally block can put it back.
 */
package com.draderen.nestlecocina.ui.screens.home;

import static com.draderen.nestlecocina.testing.StandIns.await;
import static com.draderen.nestlecocina.testing.StandIns.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.applogic.entities.recipe.Recipe;
import com.draderen.nestlecocina.main.Common;
import com.draderen.nestlecocina.main.MainActivity_;
import com.draderen.nestlecocina.main.SlideMenu;
import com.draderen.library.lottusse.Lottusse;
import com.draderen.nestlecocina.ui.navigator.ScreenNavigator;
import com.draderen.nestlecocina.ui.screens.ingredients.views.IngredientsCardItemView;
import com.draderen.nestlecocina.utils.LottusseHelper;
import com.draderen.nestlecocina.testing.StandIns;
import com.draderen.nestlecocina.ui.screens.home.views.CardItemView;
import com.draderen.nestlecocina.ui.screens.searchresult.SearchResultFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void leaveTheApp() {
        StandIns.close();
    }

    private MainActivity_ activity;
    private HomeFragment home;

    @Before
    public void launchPastTheTutorial() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added to the shadow sensor manager before launch, so that the app
        // can register a listener for it while starting; aShakeShowsARandomRecipe sends its events
        // only to listeners already registered.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        activity = StandIns.launch();
        StandIns.closeTutorial(activity);
        // Closing the tutorial first means every test starts with the home fragment showing, found
        // by its tag.
        home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag(Common.homeFragmentTag);
    }

    /**
     * Counts, depth first, the TextViews under root (root included) that have the given id and
     * non-empty text; for example, two rows whose recipeCount reads "12 recetas" plus one row
     * whose count is still empty give 2.
     */
    private static int countShownTexts(View root, int id) {
        int count = 0;
        if (root.getId() == id && root instanceof TextView && ((TextView) root).getText().length() > 0) {
            count++;
        }
        // Only ViewGroups are searched further, so a leaf view adds 0 or 1; a view with the id
        // that is not a TextView adds nothing.
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                count += countShownTexts(group.getChildAt(i), id);
            }
        }
        return count;
    }

    @Test
    @Config(qualifiers = "w360dp-h3000dp")
    public void showsTheCardsWithTheirRecipeCountsAndPhotos() {
        ListView list = home.getView().findViewById(R.id.home_list);
        // Counts and titles are awaited first, so the per-card check below starts once at least
        // two cards have filled in.
        await(() -> countShownTexts(list, R.id.recipeCount) >= 2);
        await(() -> countShownTexts(list, R.id.titleView) >= 2);
        // Every card, the most viewed and the video tricks among them, shows its count and a photo
        // of its size (not the small placeholder of an image that failed).
        await(() -> {
            List<CardItemView> cards = StandIns.find(list, CardItemView.class);
            for (CardItemView card : cards) {
                ImageView photo = card.findViewById(R.id.photoView);
                // A card fails while its count is empty, it has no drawable, or its drawable is
                // under half the view's width; for a 320-pixel-wide photo view, a 100-pixel
                // drawable (100 < 160) counts as the small placeholder, and the wait goes on.
                if (((TextView) card.findViewById(R.id.recipeCount)).getText().length() == 0 || photo.getDrawable() == null
                        || photo.getDrawable().getIntrinsicWidth() < photo.getWidth() / 2) {
                    return false;
                }
            }
            // Every card found must pass and at least four must be present, so a list that has
            // only built its first cards keeps the wait going.
            return cards.size() >= 4;
        });
    }

    /** Changes a text of the selected translation, as an update does, and tells the screens; gives the old text. */
    private static String retranslate(String section, String key, String text) throws JSONException {
        // The section is edited in place in the JSON the selected translation holds, and
        // refreshTranslations then tells the screens to read it again. The old value is read
        // before put replaces it; getJSONObject and getString throw JSONException when the section
        // or key is absent, so both must already exist.
        JSONObject translations = Lottusse.getInstance().getSelectedTranslation().getJson().getJSONObject(section);
        String old = translations.getString(key);
        translations.put(key, text);
        LottusseHelper.refreshTranslations();
        return old;
    }

    @Test
    public void theScreensShowANewTranslation() throws JSONException {
        View menu = activity.findViewById(R.id.menu_frame);
        // Waiting for "Portada" in the menu means the translations have arrived, so the heading
        // edited next already shows translated text.
        await(() -> ((TextView) menu.findViewById(R.id.homeText)).getText().toString().equals("Portada"));
        TextView heading = home.getView().findViewById(R.id.recipeOfTheDayTitle);
        await(() -> heading.getText().length() > 0);
        String old = retranslate("home", "recipeoftheday", "Hoy cocinamos");
        try {
            // Asserted with no wait right after retranslate, so the home screen must update the
            // heading during the refresh call itself.
            assertEquals("Hoy cocinamos", heading.getText().toString());
        } finally {
            // Restoring in finally keeps the later steps on other screens working from the
            // original texts even when the assertion fails.
            retranslate("home", "recipeoftheday", old);
        }

        click(activity.getSupportActionBar().getCustomView().findViewById(R.id.menu_button));
        click(menu.findViewById(R.id.recipes));
        // Both the search result fragment and its filter toggle must exist before the toggle is
        // tapped to show the category filter.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(Common.secondLevelFragmentTag) instanceof SearchResultFragment
                && activity.findViewById(R.id.search_result_toggle_filter_button) != null);
        click(activity.findViewById(R.id.search_result_toggle_filter_button));
        await(() -> activity.findViewById(R.id.filterCategoryView) != null);
        old = retranslate("recipelist", "todos", "Todas");
        try {
            await(() -> ((TextView) activity.findViewById(R.id.search_result_list_view).findViewById(R.id.titleText)).getText().toString().equals("Todas"));
        } finally {
            retranslate("recipelist", "todos", old);
        }

        ScreenNavigator.showIngredients(activity);
        // The wait needs the cards and a count label already ending in " recetas", so the label
        // being changed next has its translated text before the edit.
        await(() -> StandIns.find(activity.findViewById(R.id.contentFrame), IngredientsCardItemView.class).size() > 0
                && ((TextView) activity.findViewById(R.id.recipeCountLabel)).getText().toString().endsWith(" recetas"));
        StandIns.settle();
        old = retranslate("home", "numrecipes", "%s1 platos");
        try {
            // Only the ending " platos" is awaited, so the check holds whatever number takes the
            // place of the count placeholder.
            await(() -> ((TextView) activity.findViewById(R.id.recipeCountLabel)).getText().toString().endsWith(" platos"));
        } finally {
            retranslate("home", "numrecipes", old);
        }
    }

    @Test
    public void onPlannerDaysTheHeaderShowsThePlannersPage() throws JSONException {
        View menu = activity.findViewById(R.id.menu_frame);
        await(() -> ((TextView) menu.findViewById(R.id.homeText)).getText().toString().equals("Portada"));
        // Which days show the planner depends on the date: here the content shows it every day.
        JSONObject planner = Lottusse.getInstance().getSelectedStructuredContent("config").getJson().getJSONObject("menuplannerconfig");
        int alternate = planner.getInt("autoalternateandroid");
        int banner = planner.getInt("enablebannerandroid");
        // Both settings are saved and put back in finally right after the refresh; the assertions
        // run after the restore, so the home screen has to read them during refreshTranslations.
        planner.put("autoalternateandroid", 0).put("enablebannerandroid", 0);
        try {
            LottusseHelper.refreshTranslations();
        } finally {
            planner.put("autoalternateandroid", alternate).put("enablebannerandroid", banner);
        }
        WebView page = home.getView().findViewById(R.id.menuPlannerLunchWebView);
        assertTrue(page.isShown());
        // The planner web view must be visible and must have loaded its viewport page from the
        // loopback address with a meal parameter.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://127.0.0.1:18090/web/menuplanner-viewport.html?meal="));
    }

    @Test
    public void aShakeShowsARandomRecipe() {
        await(() -> home.headerInfo.getRecipe() != null);
        // The first header recipe is kept so it can be compared by identity after the shake.
        Recipe before = home.headerInfo.getRecipe();
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // Twelve accelerometer readings 50 ms apart (timestamps 0 to 550 ms, in nanoseconds) of
        // (10, 10, 9.8) m/s² are sent, a magnitude of about 17.2 m/s² against gravity's 9.8.
        for (int i = 0; i < 12; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                    .setValues(new float[] {10f, 10f, 9.8f}).setTimestamp(i * 50_000_000L).build());
        }
        // Compared by reference, so the wait ends as soon as the header holds a different Recipe
        // object.
        await(() -> home.headerInfo.getRecipe() != before);
        assertNotSame(before, home.headerInfo.getRecipe());
    }

    @Test
    public void theMenuOpensTheRecipesAndBackAsksBeforeLeaving() {
        click(activity.getSupportActionBar().getCustomView().findViewById(R.id.menu_button));
        // The action bar's custom menu button opens the left slide menu, where all eleven entries
        // listed below must be visible.
        assertTrue(SlideMenu.getMenu().isLeftMenuOpen());
        View menu = activity.findViewById(R.id.menu_frame);
        for (int id : new int[] {R.id.home, R.id.recipes, R.id.videoRecipes, R.id.videoTricks, R.id.mostSeen, R.id.kids,
                R.id.occasions, R.id.ingredients, R.id.favorites, R.id.contact, R.id.joinUs}) {
            assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
        }
        click(menu.findViewById(R.id.recipes));
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(Common.secondLevelFragmentTag) instanceof SearchResultFragment);
        // Choosing Recipes both opens the search result screen and closes the menu.
        assertTrue(!SlideMenu.getMenu().isMenuShowing());

        // The first back press removes the second-level fragment and returns home. The second, on
        // home, shows the exit question instead of closing, and only its positive button finishes
        // the activity.
        activity.onBackPressed();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(Common.secondLevelFragmentTag) == null);
        activity.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("¿Quieres salir de la aplicación?", shadowOf(exit).getMessage().toString());
        click(exit.getButton(AlertDialog.BUTTON_POSITIVE));
        await(activity::isFinishing);
    }
}
