/*
 * Runs each use case end to end under Robolectric. StandIns.start() brings up the served data and
 * the application's InteractorsMediator is fetched. StandIns.run then hands an actor class and its
 * request to the mediator and returns the response. Assertions check concrete titles, ids and
 * counts from that data, so changing the data means changing these numbers. Several tests change
 * state (favourites, votes, views) and read it back, so the order of calls inside a test matters.
 */
package com.draderen.nestlecocina.applogic;

import static com.draderen.nestlecocina.testing.StandIns.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.draderen.nestlecocina.applogic.boundaries.repositories.AttributeType;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeDocType;
import com.draderen.nestlecocina.applogic.entities.card.HomeCard;
import com.draderen.nestlecocina.applogic.entities.recipe.Document;
import com.draderen.nestlecocina.applogic.entities.recipe.DocumentSearchFilter;
import com.draderen.nestlecocina.applogic.entities.recipe.Recipe;
import com.draderen.nestlecocina.applogic.entities.recipe.VideoRecipe;
import com.draderen.nestlecocina.applogic.entities.recipe.VideoTrick;
import com.draderen.nestlecocina.applogic.interactors.getalltags.GetAllTagsActor;
import com.draderen.nestlecocina.applogic.interactors.getalltags.GetAllTagsReponse;
import com.draderen.nestlecocina.applogic.interactors.getattributevalues.GetAttributeValuesActor;
import com.draderen.nestlecocina.applogic.interactors.getattributevalues.GetAttributeValuesRequest;
import com.draderen.nestlecocina.applogic.interactors.getattributevalues.GetAttributeValuesResponse;
import com.draderen.nestlecocina.applogic.interactors.getdayrecipe.GetDayRecipeActor;
import com.draderen.nestlecocina.applogic.interactors.getdayrecipe.GetDayRecipeResponse;
import com.draderen.nestlecocina.applogic.interactors.getdocument.GetDocumentActor;
import com.draderen.nestlecocina.applogic.interactors.getdocument.GetDocumentRequest;
import com.draderen.nestlecocina.applogic.interactors.getdocument.GetDocumentResponse;
import com.draderen.nestlecocina.applogic.interactors.getfavorites.GetFavoritesActor;
import com.draderen.nestlecocina.applogic.interactors.getfavorites.GetFavoritesResponse;
import com.draderen.nestlecocina.applogic.interactors.gethomecards.GetHomeCardsActor;
import com.draderen.nestlecocina.applogic.interactors.gethomecards.GetHomeCardsResponse;
import com.draderen.nestlecocina.applogic.interactors.getmostviewedrecipes.GetMostViewedRecipesActor;
import com.draderen.nestlecocina.applogic.interactors.getmostviewedrecipes.GetMostViewedRecipesRequest;
import com.draderen.nestlecocina.applogic.interactors.getmostviewedrecipes.GetMostViewedRecipesResponse;
import com.draderen.nestlecocina.applogic.interactors.getrandomrecipe.GetRandomRecipeActor;
import com.draderen.nestlecocina.applogic.interactors.getrandomrecipe.GetRandomRecipeResponse;
import com.draderen.nestlecocina.applogic.interactors.getsimilarrecipes.GetSimilarRecipesActor;
import com.draderen.nestlecocina.applogic.interactors.getsimilarrecipes.GetSimilarRecipesRequest;
import com.draderen.nestlecocina.applogic.interactors.getsimilarrecipes.GetSimilarRecipesResponse;
import com.draderen.nestlecocina.applogic.interactors.importfavorite.FavoriteImportStatus;
import com.draderen.nestlecocina.applogic.interactors.importfavorite.ImportFavoriteActor;
import com.draderen.nestlecocina.applogic.interactors.importfavorite.ImportFavoriteRequest;
import com.draderen.nestlecocina.applogic.interactors.importfavorite.ImportFavoriteResponse;
import com.draderen.nestlecocina.applogic.interactors.markrecipeasviewed.MarkRecipeAsViewedActor;
import com.draderen.nestlecocina.applogic.interactors.markrecipeasviewed.MarkRecipeAsViewedRequest;
import com.draderen.nestlecocina.applogic.interactors.searchdocuments.SearchDocumentsActor;
import com.draderen.nestlecocina.applogic.interactors.searchdocuments.SearchDocumentsRequest;
import com.draderen.nestlecocina.applogic.interactors.searchdocuments.SearchDocumentsResponse;
import com.draderen.nestlecocina.applogic.interactors.sendvote.SendVoteActor;
import com.draderen.nestlecocina.applogic.interactors.sendvote.SendVoteRequest;
import com.draderen.nestlecocina.applogic.interactors.sendvote.SendVoteResponse;
import com.draderen.nestlecocina.applogic.interactors.togglefavorite.ToggleFavoriteActor;
import com.draderen.nestlecocina.applogic.interactors.togglefavorite.ToggleFavoriteRequest;
import com.draderen.nestlecocina.applogic.interactors.togglefavorite.ToggleFavoriteResponse;
import com.draderen.nestlecocina.applogic.mediator.InteractorsMediator;
import com.draderen.nestlecocina.applogic.mediator.InteractorsMediator_;
import com.draderen.nestlecocina.testing.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UseCasesTest {

    private InteractorsMediator mediator;

    @Before
    public void startTheStandIns() {
        StandIns.start();
        mediator = InteractorsMediator_.getInstance(RuntimeEnvironment.getApplication());
    }

    private static List<String> titles(List<? extends Document> documents) {
        List<String> titles = new ArrayList<>();
        for (Document document : documents) {
            // Joins title and subtitle with one space, or gives the title alone when the subtitle
            // is null; for example, title "Crema" and subtitle "de calabaza" give "Crema de
            // calabaza".
            titles.add(document.getTitle() + (document.getSubtitle() == null ? "" : " " + document.getSubtitle()));
        }
        return titles;
    }

    @Test
    public void searchesByFilterInPagesWithTheRecipeFields() {
        DocumentSearchFilter filter = DocumentSearchFilter.parse("category|Postres");
        // Pages 1 and 2 with a page size of 2 over three dessert recipes give two titles and then
        // one, which shows that pages start at 1 and the last page may be short.
        SearchDocumentsResponse first = run(mediator, SearchDocumentsActor.class, new SearchDocumentsRequest(RecipeDocType.RECIPE, filter, 1, 2));
        SearchDocumentsResponse second = run(mediator, SearchDocumentsActor.class, new SearchDocumentsRequest(RecipeDocType.RECIPE, filter, 2, 2));
        // The configured order is by title.
        assertEquals(List.of("Flan de huevo casero", "Mousse de chocolate"), titles(first.getDocuments()));
        assertEquals(List.of("Tarta de queso con frutos rojos"), titles(second.getDocuments()));
        // The cast and the instanceof check together require the third match to be a VideoRecipe,
        // from which the video address is then read.
        Recipe tarta = (Recipe) second.getDocuments().get(0);
        assertTrue(tarta instanceof VideoRecipe);
        assertEquals("https://video.example/watch?v=tarta", ((VideoRecipe) tarta).getVideoUrl());
        assertEquals(0, tarta.getDifficulty()); // Fácil
        assertEquals(380, tarta.getCalories());
        assertEquals("40 min", tarta.getCookingTime());
        // The first ingredient entry is named "base: ", trailing space included, and flagged
        // optional, while the second carries its name and quantity apart; the strings are compared
        // exactly, spaces and all.
        assertEquals("base: ", tarta.getIngredients().get(0).getName());
        assertTrue(tarta.getIngredients().get(0).isOptional());
        assertEquals("galletas", tarta.getIngredients().get(1).getName());
        assertEquals("200 g", tarta.getIngredients().get(1).getQuantity());
        assertEquals(List.of("Postres"), tarta.getCategories());
        assertEquals("tarta-de-queso.png", tarta.getImageFile());
        // An amount in a fraction sign stays the ingredient's quantity.
        Recipe flan = (Recipe) first.getDocuments().get(0);
        assertEquals("limón", flan.getIngredients().get(3).getName());
        assertEquals("½", flan.getIngredients().get(3).getQuantity().trim());

        // An empty filter built by hand, with the term looked for in the listed fields, here title
        // and ingredient, over all kinds of document.
        DocumentSearchFilter words = new DocumentSearchFilter();
        words.getSearchFields().add("title");
        words.getSearchFields().add("ingredient");
        words.getSearchTerms().add("chocolate");
        SearchDocumentsResponse byWord = run(mediator, SearchDocumentsActor.class, new SearchDocumentsRequest(RecipeDocType.ALL, words, 1, 10));
        assertEquals(List.of("Mousse de chocolate"), titles(byWord.getDocuments()));

        // Asks for video tricks only, with the filter parsed from its text form; three results
        // must come back, and the first must be a VideoTrick.
        SearchDocumentsResponse tricks = run(mediator, SearchDocumentsActor.class,
                new SearchDocumentsRequest(RecipeDocType.VIDEOTRICK, DocumentSearchFilter.parse("title|**"), 1, 10));
        assertEquals(3, tricks.getDocuments().size());
        assertTrue(tricks.getDocuments().get(0) instanceof VideoTrick);
    }

    @Test
    public void keepsTheRecipeOfTheDayForTheDayAndShakesARandomOne() {
        Recipe day = ((GetDayRecipeResponse) run(mediator, GetDayRecipeActor.class, null)).getRecipe();
        assertNotNull(day);
        // Each of three more calls must return the same id as the first call, since the day's
        // recipe is kept for the day.
        for (int i = 0; i < 3; i++) {
            Recipe again = ((GetDayRecipeResponse) run(mediator, GetDayRecipeActor.class, null)).getRecipe();
            assertEquals(day.getDocumentId(), again.getDocumentId());
        }
        Recipe random = ((GetRandomRecipeResponse) run(mediator, GetRandomRecipeActor.class, null)).getRecipe();
        // Only a hid is required of the random recipe, not that it differs from the day's recipe.
        assertNotNull(random.getHid());
    }

    @Test
    public void togglesFavouritesAndListsThem() {
        // Marking recipe 104 must leave exactly one favourite, so no favourites may exist when
        // this test begins.
        ToggleFavoriteResponse added = run(mediator, ToggleFavoriteActor.class, new ToggleFavoriteRequest(104, true));
        assertEquals(1, added.getCount());
        run(mediator, ToggleFavoriteActor.class, new ToggleFavoriteRequest(111, true));
        GetFavoritesResponse favourites = run(mediator, GetFavoritesActor.class, null);
        assertEquals(List.of("Pollo al horno con patatas", "Crema de calabaza"), titles(favourites.getDocuments()));
        assertTrue(favourites.getDocuments().get(0).getFavorite());
        // Removing 104 still reports 1, because 111 stays a favourite.
        ToggleFavoriteResponse removed = run(mediator, ToggleFavoriteActor.class, new ToggleFavoriteRequest(104, false));
        assertEquals(1, removed.getCount());
    }

    @Test
    public void votesAndCountsViewsForTheMostViewed() {
        // A vote of 5 that yields 6 votes and 29 points fits five earlier votes worth 24 points.
        SendVoteResponse vote = run(mediator, SendVoteActor.class, new SendVoteRequest(106, 5));
        assertEquals(6, vote.getVoteCount());
        assertEquals(29, vote.getVotePoints());
        assertEquals(4.8f, vote.getAverageRating(), 0.001f);

        // The top three by views, read before this test adds any views.
        GetMostViewedRecipesResponse top = run(mediator, GetMostViewedRecipesActor.class, new GetMostViewedRecipesRequest(3));
        assertEquals(List.of("Pollo al horno con patatas", "Espaguetis a la carbonara", "Mousse de chocolate"), titles(top.getRecipes()));
        // In this data, sixteen views of recipe 109 are enough to lift it into the top two.
        for (int i = 0; i < 16; i++) {
            run(mediator, MarkRecipeAsViewedActor.class, new MarkRecipeAsViewedRequest(109));
        }
        // The NO_CACHE command in the filter makes the ranking be read again rather than reusing
        // the one fetched a few lines above.
        GetMostViewedRecipesResponse after = run(mediator, GetMostViewedRecipesActor.class,
                new GetMostViewedRecipesRequest(2, DocumentSearchFilter.parse("COMMAND|NO_CACHE")));
        assertEquals(List.of("Pollo al horno con patatas", "Macarrones con tomate y queso"), titles(after.getRecipes()));
    }

    @Test
    public void getsDocumentsByIdAndSlugAndSimilarRecipes() {
        // Document 105 must load as a Recipe, since the similar-recipes request below casts it.
        Document byId = ((GetDocumentResponse) run(mediator, GetDocumentActor.class, new GetDocumentRequest(105))).getDocument();
        assertEquals("albondigas-en-salsa", byId.getHid());
        // The String constructor looks a document up by slug, the long one by id.
        Document bySlug = ((GetDocumentResponse) run(mediator, GetDocumentActor.class, new GetDocumentRequest("gazpacho-andaluz"))).getDocument();
        assertEquals(112, bySlug.getDocumentId());

        // Page 1 with a size of 10 must return these three recipes in this exact order.
        GetSimilarRecipesResponse similar = run(mediator, GetSimilarRecipesActor.class, new GetSimilarRecipesRequest((Recipe) byId, 1, 10));
        assertEquals(List.of("Albóndigas en salsa de tomate", "Pollo al horno con patatas", "Solomillo a la pimienta"),
                titles(similar.getRecipes()));
    }

    @Test
    public void listsAttributeValuesTagsAndHomeCards() {
        GetAttributeValuesResponse categories = run(mediator, GetAttributeValuesActor.class, new GetAttributeValuesRequest(AttributeType.CATEGORY));
        // Category values come back in alphabetical order and are compared as a whole list.
        assertEquals(List.of("Carnes", "Ensaladas", "Pastas", "Postres", "Sopas y cremas"), categories.getValues());
        GetAllTagsReponse tags = run(mediator, GetAllTagsActor.class, null);
        assertTrue(tags.getTags().contains("gazpacho"));

        List<HomeCard> cards = ((GetHomeCardsResponse) run(mediator, GetHomeCardsActor.class, null)).getHomeCards();
        assertEquals(4, cards.size());
        // Uses today's date, so the assertion holds on every day only if the first card yields
        // "Postres" whatever the date, as a fixed card does by always returning its first item.
        assertEquals("Postres", cards.get(0).itemForDate(new java.util.Date()).getTitle());
    }

    @Test
    public void importsAFavouriteByTitleOrSaysItIsNotFound() {
        // The title must match an existing recipe; "Gazpacho andaluz" finds 112, the same recipe
        // the slug test resolves.
        ImportFavoriteResponse found = run(mediator, ImportFavoriteActor.class, new ImportFavoriteRequest("Gazpacho andaluz"));
        assertEquals(FavoriteImportStatus.IMPORTED, found.getStatus());
        assertEquals(112, found.getRecipe().getDocumentId());
        // A title not in the data gives NOT_FOUND with no recipe, and isSuccess is false rather
        // than an exception being thrown.
        ImportFavoriteResponse missing = run(mediator, ImportFavoriteActor.class, new ImportFavoriteRequest("Paella de marisco"));
        assertEquals(FavoriteImportStatus.NOT_FOUND, missing.getStatus());
        assertNull(missing.getRecipe());
        assertFalse(missing.isSuccess());
    }
}
