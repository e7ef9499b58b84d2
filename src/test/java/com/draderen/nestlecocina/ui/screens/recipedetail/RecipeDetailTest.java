package com.draderen.nestlecocina.ui.screens.recipedetail;

import static com.draderen.nestlecocina.testing.StandIns.await;
import static com.draderen.nestlecocina.testing.StandIns.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.applogic.boundaries.interactors.GenericActorOutput;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActor;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorRequest;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorResponse;
import com.draderen.nestlecocina.applogic.interactors.markrecipeasviewed.MarkRecipeAsViewedActor;
import com.draderen.nestlecocina.applogic.interactors.markrecipeasviewed.MarkRecipeAsViewedRequest;
import com.draderen.nestlecocina.applogic.mediator.InteractorsMediator_;
import com.draderen.nestlecocina.main.Common;
import com.draderen.nestlecocina.main.MainActivity_;
import com.draderen.nestlecocina.main.SlideMenu;
import com.draderen.nestlecocina.testing.StandIns;
import com.draderen.nestlecocina.ui.navigator.ScreenNavigator;
import com.draderen.nestlecocina.ui.screens.searchresult.SearchResultFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3000dp-tall screen lays out sections far down the recipe with a real size, which the click
 * helper's shown-and-sized check requires.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class RecipeDetailTest {

    /**
     * This runs even when a test fails, so StandIns' static list starts empty for the next test.
     */
    @After
    public void leaveTheApp() {
        StandIns.close();
    }

    static RecipeDetailFragment open(MainActivity_ activity, long id) {
        ScreenNavigator.showRecipeDetail(activity, id);
        // All four parts are needed. The tag can still hold the previous recipe's fragment, a new
        // fragment whose document has not arrived, or one whose view is not yet built. Comparing
        // ids is what tells opening 108 after 101 apart from the screen still showing 101.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(Common.thirdLevelFragmentTag) instanceof RecipeDetailFragment
                && ((RecipeDetailFragment) activity.getSupportFragmentManager().findFragmentByTag(Common.thirdLevelFragmentTag)).document != null
                && ((RecipeDetailFragment) activity.getSupportFragmentManager().findFragmentByTag(Common.thirdLevelFragmentTag)).document.getDocumentId() == id
                && activity.getSupportFragmentManager().findFragmentByTag(Common.thirdLevelFragmentTag).getView() != null);
        return (RecipeDetailFragment) activity.getSupportFragmentManager().findFragmentByTag(Common.thirdLevelFragmentTag);
    }

    /**
     * This fails with a ClassCastException if the id is not a TextView, and with a
     * NullPointerException if no view under root has it.
     */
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
        // The photo and the similar recipes arrive some looper turns after the document, so they
        // are awaited rather than asserted.
        await(() -> detail.photo.getDrawable() != null);
        await(() -> detail.similarTitle.getText().toString().equals("Recetas similares")
                && detail.similarList.getChildCount() > 0);
        assertTrue(detail.ingredientsList.getChildCount() >= 6);

        // A recipe's photo (with no video to play) opens full screen, with no menu over it; back
        // shows the recipe again, with its similar recipes.
        RecipeDetailFragment lasagne = open(activity, 108);
        await(() -> lasagne.similarList.getChildCount() > 0);
        click(lasagne.photo);
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(Common.fourthLevelFragmentTag) instanceof RecipeDetailImageFragment
                && activity.findViewById(R.id.photoView) != null);
        assertFalse(SlideMenu.getMenu().isMenuShowing());
        activity.onBackPressed();
        // Back must remove the fourth level and bring the similar section back on screen with its
        // rows, not merely reattach an empty list.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(Common.fourthLevelFragmentTag) == null
                && activity.findViewById(R.id.similar_section) != null && activity.findViewById(R.id.similar_section).isShown()
                && ((ViewGroup) activity.findViewById(R.id.similar_list)).getChildCount() > 0);

        // A notification for the recipes, tapped while the photo is up, opens them in the
        // recipe's place: back from a recipe opened there returns to them.
        click(lasagne.photo);
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(Common.fourthLevelFragmentTag) instanceof RecipeDetailImageFragment);
        // The extras are what the app reads from a notification tap: a screen id for the recipes
        // and screen data naming a category.
        StandIns.deliver(new Intent(activity, MainActivity_.class).putExtra("mmm.screenid", Common.menuRecipes)
                .putExtra("mmm.screendata", "category|Postres"));
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(Common.secondLevelFragmentTag) instanceof SearchResultFragment
                && activity.findViewById(R.id.bg) != null);
        // findViewById returns the first view with the id bg in tree order, and that is the view
        // tapped here.
        click(activity.findViewById(R.id.bg));
        // findFragmentById on contentFrame gives whatever fragment now fills the main container,
        // whichever tag it was added under.
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof RecipeDetailFragment);
        activity.onBackPressed();
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof SearchResultFragment);
    }

    @Test
    public void votesMarksAFavouriteAndPlaysTheVideo() {
        MainActivity_ activity = StandIns.launch();
        StandIns.closeTutorial(activity);
        RecipeDetailFragment detail = open(activity, 103);
        View view = detail.getView();
        int votes = detail.document.getRatingCount();
        // The description is toggled first. click fails if vote_5 is not shown with a size.
        click(view.findViewById(R.id.description_toggle));
        click(view.findViewById(R.id.vote_5));
        // The count changes only after the vote has gone through, some looper turns later, so it
        // is awaited.
        await(() -> detail.document.getRatingCount() == votes + 1);
        assertTrue(text(view, R.id.votes_text).contains(String.valueOf(votes + 1)));

        click(view.findViewById(R.id.favorites_star_icon));
        await(() -> detail.document.getFavorite());

        click(view.findViewById(R.id.play_btn));
        // getNextStartedActivity returns and removes the intent Robolectric recorded for
        // startActivity.
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals(Uri.parse("https://video.example/watch?v=mousse"), video.getData());

        // A video trick plays its own video, and shows none of a recipe's figures.
        RecipeDetailFragment trick = open(activity, 201);
        // isShown is false if either the view or any ancestor is hidden, so these checks pass
        // however the screen hides the section.
        assertFalse(trick.getView().findViewById(R.id.nutrition_container).isShown());
        assertFalse(trick.getView().findViewById(R.id.ingredients_label).isShown());
        click(trick.getView().findViewById(R.id.play_btn));
        assertEquals(Uri.parse("https://video.example/watch?v=como-montar-claras"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void eachOpeningOfARecipeCountsOneView() {
        MainActivity_ activity = StandIns.launch();
        StandIns.closeTutorial(activity);
        List<Long> viewed = new ArrayList<>();
        // Records the recipe id of every successful MarkRecipeAsViewedActor run, from any caller.
        GenericActorOutput counter = new GenericActorOutput() {
            @Override
            public void onActorStarted(GenericActor actor, GenericActorRequest request) {
            }

            @Override
            public void onActorSucceeded(GenericActor actor, GenericActorRequest request, GenericActorResponse response) {
                // The cast relies on this observer being registered for MarkRecipeAsViewedActor
                // only.
                viewed.add(((MarkRecipeAsViewedRequest) request).getRecipeId());
            }

            @Override
            public void onActorFailed(GenericActor actor, GenericActorRequest request, Exception exception) {
            }
        };
        // The observer is registered on the activity's mediator before the first open, so the
        // first view is counted.
        InteractorsMediator_.getInstance(activity).registerObserver(counter, MarkRecipeAsViewedActor.class);
        // The second time, the recipe comes from the cache and then fresh from the service.
        open(activity, 108);
        await(() -> viewed.size() == 1);
        activity.onBackPressed();
        open(activity, 108);
        // The wait is >= 2 rather than == 2 so that an extra count does not make it hang. settle
        // then gives any late count time to arrive, and the exact assertion catches it.
        await(() -> viewed.size() >= 2);
        StandIns.settle();
        // The observer is removed before asserting, so the list stops changing.
        InteractorsMediator_.getInstance(activity).unregisterObserver(counter, MarkRecipeAsViewedActor.class);
        assertEquals(List.of(108L, 108L), viewed);
    }

    @Test
    public void aPushOpensARecipeById() {
        // Only the servers are started, with no launch, because the push intent itself has to
        // create the activity.
        StandIns.start();
        // The screen data carries the recipe id as a string.
        Intent push = new Intent().putExtra("mmm.screenid", Common.menuScreenId).putExtra("mmm.screendata", "112");
        MainActivity_ activity = StandIns.open(push);
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(Common.thirdLevelFragmentTag) instanceof RecipeDetailFragment
                && ((RecipeDetailFragment) activity.getSupportFragmentManager().findFragmentByTag(Common.thirdLevelFragmentTag)).document != null);
        RecipeDetailFragment detail = (RecipeDetailFragment) activity.getSupportFragmentManager().findFragmentByTag(Common.thirdLevelFragmentTag);
        // The hid identifies the recipe that opened, in place of comparing document ids.
        assertEquals("gazpacho-andaluz", detail.document.getHid());
    }
}
