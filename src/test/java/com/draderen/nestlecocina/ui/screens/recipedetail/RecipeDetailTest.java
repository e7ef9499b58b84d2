package com.draderen.nestlecocina.ui.screens.recipedetail;

import static com.draderen.nestlecocina.testing.StandIns.await;
import static com.draderen.nestlecocina.testing.StandIns.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.main.Common;
import com.draderen.nestlecocina.main.MainActivity_;
import com.draderen.nestlecocina.testing.StandIns;
import com.draderen.nestlecocina.ui.navigator.ScreenNavigator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class RecipeDetailTest {

    @After
    public void leaveTheApp() {
        StandIns.close();
    }

    static RecipeDetailFragment open(MainActivity_ activity, long id) {
        ScreenNavigator.showRecipeDetail(activity, id);
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(Common.thirdLevelFragmentTag) instanceof RecipeDetailFragment
                && ((RecipeDetailFragment) activity.getSupportFragmentManager().findFragmentByTag(Common.thirdLevelFragmentTag)).document != null);
        return (RecipeDetailFragment) activity.getSupportFragmentManager().findFragmentByTag(Common.thirdLevelFragmentTag);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsARecipeWithItsPhotoSectionsAndSimilarRecipes() {
        MainActivity_ activity = StandIns.launch();
        StandIns.closeTutorial(activity);
        RecipeDetailFragment detail = open(activity, 101);
        View view = detail.getView();
        assertEquals("Tarta de queso", text(view, R.id.title));
        assertEquals("con frutos rojos", text(view, R.id.subtitle));
        await(() -> detail.photo.getDrawable() != null);
        await(() -> detail.similarTitle.getText().toString().equals("Recetas similares")
                && detail.similarList.getChildCount() > 0);
        assertTrue(detail.ingredientsList.getChildCount() >= 6);
    }

    @Test
    public void votesMarksAFavouriteAndPlaysTheVideo() {
        MainActivity_ activity = StandIns.launch();
        StandIns.closeTutorial(activity);
        RecipeDetailFragment detail = open(activity, 103);
        View view = detail.getView();
        int votes = detail.document.getRatingCount();
        click(view.findViewById(R.id.description_toggle));
        click(view.findViewById(R.id.vote_5));
        await(() -> detail.document.getRatingCount() == votes + 1);
        assertTrue(text(view, R.id.votes_text).contains(String.valueOf(votes + 1)));

        click(view.findViewById(R.id.favorites_star_icon));
        await(() -> detail.document.getActive());

        click(view.findViewById(R.id.play_btn));
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals(Uri.parse("https://video.example/watch?v=mousse"), video.getData());
    }

    @Test
    public void aPushOpensARecipeById() {
        StandIns.start();
        Intent push = new Intent().putExtra("mmm.screenid", Common.menuScreenId).putExtra("mmm.screendata", "112");
        MainActivity_ activity = StandIns.open(push);
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(Common.thirdLevelFragmentTag) instanceof RecipeDetailFragment
                && ((RecipeDetailFragment) activity.getSupportFragmentManager().findFragmentByTag(Common.thirdLevelFragmentTag)).document != null);
        RecipeDetailFragment detail = (RecipeDetailFragment) activity.getSupportFragmentManager().findFragmentByTag(Common.thirdLevelFragmentTag);
        assertEquals("gazpacho-andaluz", detail.document.getName());
    }
}
