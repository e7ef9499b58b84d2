/*
 * Shows the recipes found in the older local database as a list the user can select, remove and
 * import as favorites. onCreate reads every old recipe once into an
 * ImportableRecipeDataCollection, and a RendererAdapter draws that collection; the row callbacks
 * onSelect and onRemove change the collection and then call updateState. The import button sends
 * one ImportFavoriteActor request per selected pending row through the InteractorsMediator,
 * labelled with requestTag. The actor callbacks match each result to rows by title, set their
 * status and mark imported recipes as favorites. After every change, updateState recounts all
 * statuses to drive the button, the spinner, removal of the old database and the return to the
 * home screen.
 */
package com.draderen.nestlecocina.ui.screens.importfavorites;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.draderen.library.renderer.Renderer;
import com.draderen.library.renderer.RendererAdapter;
import com.draderen.library.utils.AlertUtils;
import com.draderen.library.utils.DLog;
import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.applogic.boundaries.interactors.GenericActorOutput;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActor;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorRequest;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorResponse;
import com.draderen.nestlecocina.applogic.interactors.importfavorite.FavoriteImportStatus;
import com.draderen.nestlecocina.applogic.interactors.importfavorite.ImportFavoriteActor;
import com.draderen.nestlecocina.applogic.interactors.importfavorite.ImportFavoriteRequest;
import com.draderen.nestlecocina.applogic.interactors.importfavorite.ImportFavoriteResponse;
import com.draderen.nestlecocina.applogic.interactors.togglefavorite.ToggleFavoriteActor;
import com.draderen.nestlecocina.applogic.interactors.togglefavorite.ToggleFavoriteRequest;
import com.draderen.nestlecocina.applogic.mediator.InteractorsMediator;
import com.draderen.nestlecocina.main.AppContext;
import com.draderen.nestlecocina.main.MainActivity;
import com.draderen.nestlecocina.main.SlideMenu;
import com.draderen.nestlecocina.olddatabase.OldDatabaseManager;
import com.draderen.nestlecocina.olddatabase.Receta;
import com.draderen.nestlecocina.ui.commonviews.TopBarType;
import com.draderen.nestlecocina.ui.commonviews.TopBarView;
import com.draderen.nestlecocina.ui.navigator.ScreenNavigator;
import com.draderen.nestlecocina.ui.screens.importfavorites.datasource.ImportableRecipe;
import com.draderen.nestlecocina.ui.screens.importfavorites.datasource.ImportableRecipeDataCollection;
import com.draderen.nestlecocina.ui.screens.importfavorites.renderers.ImportRecipeRenderer;
import com.draderen.nestlecocina.ui.screens.importfavorites.renderers.ImportRecipeRendererBuilder;
import com.draderen.nestlecocina.ui.screens.importfavorites.views.ImportRecipeView;
import com.draderen.nestlecocina.ui.screens.slidemenu.SlideMenuFragment;
import com.draderen.nestlecocina.ui.toolkit.Fonts;
import com.draderen.nestlecocina.utils.LottusseHelper;
import com.draderen.nestlecocina.utils.LottusseRefreshableTranslation;
import com.draderen.nestlecocina.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.importfavorites_recipes)
public class ImportFavoritesFragment extends Fragment implements GenericActorOutput, TopBarView.Callback,
        ImportRecipeView.Callback, LottusseRefreshableTranslation
{

    @App
    AppContext appContext;

    /**
     * Runs the actors and reports their results to registered observers; this fragment registers
     * for ImportFavoriteActor in initViews and unregisters in onDestroyView.
     */
    @Bean
    InteractorsMediator interactorsMediator;

    @ViewById(R.id.recipeList)
    ListView recipeList;

    @ViewById(R.id.importButton)
    Button importButton;

    @ViewById(R.id.loadingImage)
    ImageView loadingImage;

    @ViewById(R.id.loadingLayout)
    RelativeLayout loadingLayout;

    /**
     * Created in onCreate and created again in bindListAdapter each time views are built; every
     * instance reads the same recipeCollection.
     */
    RendererAdapter<ImportableRecipe> recipeAdapter;

    ImportRecipeRendererBuilder rendererBuilder;

    /**
     * The single source of row data, built once in onCreate; because the instance is retained, the
     * selection and status of each recipe survive configuration changes.
     */
    ImportableRecipeDataCollection recipeCollection;

    /**
     * Label sent with every execute call; the callbacks compare actor.getLabel() with it, because
     * registration is by actor class and results for other labels can arrive here too.
     */
    String requestTag;

    public ImportFavoritesFragment()
    {
        // Keep this instance across configuration changes
        setRetainInstance(true);
        // Computed once in the constructor; since the same retained object lives across rotations,
        // the label stays equal and results for requests sent before a rotation still match.
        requestTag = String.valueOf(hashCode());
    }

    //ANNOTATIONS

    @AfterInject
    void afterInject()
    {

    }

    @Click(R.id.importButton)
    public void onImportButtonClick(View button)
    {
        // Imports whatever rows are selected at the moment of the click.
        importPendingRecipes();
    }


    //INTERACTOR METHODS

    @Override
    public void onActorStarted(GenericActor actor, GenericActorRequest request)
    {
        // Only logs; a started actor changes no row state.
        Utils.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                DLog.logDebug("ACTOR CANCELLED");
            }
        });
    }

    @Override
    public void onActorSucceeded(final GenericActor actor, final GenericActorRequest request,
            final GenericActorResponse response)
    {
        // Posted to the UI thread because the handling changes the adapter's data and the button
        // and spinner views.
        Utils.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Only import results carrying this fragment's label are handled; results from the
                // favorite toggle sent below are not observed, because registration is only for
                // ImportFavoriteActor.
                if (actor instanceof ImportFavoriteActor && requestTag.equals(actor.getLabel()))
                {
                    ImportFavoriteRequest importRequest = (ImportFavoriteRequest) request;
                    ImportFavoriteResponse importResponse = (ImportFavoriteResponse) response;

                    if (importResponse.getStatus() == FavoriteImportStatus.IMPORTED)
                    {
                        // Rows are matched by title, the only key the request carries; every
                        // matching row not yet IMPORTED is updated, so two rows titled the same
                        // would both be marked and each would send its own favorite toggle.
                        for (ImportableRecipe recipe : recipeCollection.getRecipes())
                        {
                            //Find importable recipe by title
                            if (recipe.getImportStatus() != FavoriteImportStatus.IMPORTED &&
                                    recipe.getTitle().equals(importRequest.getName()))
                            {
                                recipe.setImportStatus(FavoriteImportStatus.IMPORTED);
                                // Removing the recipe from the old database means it is not
                                // offered again when the screen is next built; the row stays in
                                // the list with status IMPORTED.
                                OldDatabaseManager.deleteByTitle(importRequest.getName());
                                updateState();

                                //Set favorite
                                interactorsMediator.execute(ToggleFavoriteActor.class, requestTag,
                                        new ToggleFavoriteRequest(importResponse.getRecipe().getDocumentId(), true));
                            }
                        }
                    }
                    else if (importResponse.getStatus() == FavoriteImportStatus.NOT_FOUND)
                    {
                        // A NOT_FOUND row stays in the list and in the old database, and notFound
                        // above zero keeps updateState from deleting the old database, but it does
                        // not bring the import button back.
                        for (ImportableRecipe recipe : recipeCollection.getRecipes())
                        {
                            if (recipe.getImportStatus() != FavoriteImportStatus.NOT_FOUND &&
                                    recipe.getTitle().equals(importRequest.getName()))
                            {
                                recipe.setImportStatus(FavoriteImportStatus.NOT_FOUND);
                                updateState();
                            }
                        }
                    }
                    else if (importResponse.getStatus() == FavoriteImportStatus.ERROR)
                    {
                        // An ERROR row can be retried: updateState shows the import button while
                        // error is above zero, and importPendingRecipes turns ERROR back into
                        // PENDING.
                        for (ImportableRecipe recipe : recipeCollection.getRecipes())
                        {
                            if (recipe.getImportStatus() != FavoriteImportStatus.ERROR &&
                                    recipe.getTitle().equals(importRequest.getName()))
                            {
                                recipe.setImportStatus(FavoriteImportStatus.ERROR);
                                updateState();
                            }
                        }
                    }

                    // Final recount, so the button and spinner are refreshed even when the status
                    // fitted no branch or no row matched.
                    updateState();
                }
            }
        });
    }

    @Override
    public void onActorFailed(final GenericActor actor, final GenericActorRequest request, final Exception exception)
    {
        Utils.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Logged for every failure, whatever the label, before the label check below.
                DLog.logError("ACTOR FAILED " + exception.getMessage(), exception);
                if (actor instanceof ImportFavoriteActor && requestTag.equals(actor.getLabel()))
                {
                    ImportFavoriteRequest importRequest = (ImportFavoriteRequest) request;
                    for (ImportableRecipe recipe : recipeCollection.getRecipes())
                    {
                        // Only a row still PENDING becomes ERROR; for example, a failure reported
                        // for a title whose row is already IMPORTED leaves that row unchanged.
                        if (recipe.getImportStatus() == FavoriteImportStatus.PENDING &&
                                recipe.getTitle().equals(importRequest.getName()))
                        {
                            recipe.setImportStatus(FavoriteImportStatus.ERROR);
                        }
                    }
                    updateState();
                }
            }
        });
    }

    //TOP BAR

    @Override
    public void onBack(TopBarView topBar)
    {
        ScreenNavigator.showHome(getActivity());
    }

    @Override
    public void onFirstAction(TopBarView topBar)
    {
    }

    @Override
    public void onAction(TopBarView topBar)
    {
        // Scrolls the list back to its first row.
        recipeList.smoothScrollToPosition(0);
    }

    @Override
    public void onSecondAction(TopBarView topBar)
    {
    }

    @Override
    public void onMenu(TopBarView topBar)
    {
        ScreenNavigator.closeSlideMenu();
    }

    @Override
    public void onSearch(String query)
    {
        ScreenNavigator.search(getActivity(), query);
    }

    //IMPORT COMPONENT

    @Override
    public void onRemove(ImportRecipeView view)
    {
        // Read before the dialog opens, so the confirmed delete targets the recipe that was tapped
        // even if the row view is rebound while the dialog is showing.
        final ImportableRecipe importableRecipe = view.getImportableRecipe();

        // Removal happens only in the yes listener; the no button gets a null listener.
        AlertUtils.showAlertDialog(getActivity(), null,
                LottusseHelper.getTranslation("importfavorites", "alertConfirmDelete"),
                LottusseHelper.getTranslation("alert", "yes"), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The recipe leaves both the list and the old database; updateState may
                        // then go home if this was the last row, and delete the old database if
                        // every remaining row is imported.
                        recipeCollection.removeRecipe(importableRecipe);
                        OldDatabaseManager.deleteByTitle(importableRecipe.getTitle());
                        updateState();
                    }
                }, LottusseHelper.getTranslation("alert", "no"), null);
    }


    @Override
    public void onSelect(ImportRecipeView view)
    {
        // Toggling selection changes what gets imported: only selected PENDING rows are sent, and
        // selectedPending above zero shows the button.
        view.getImportableRecipe().setSelected(!view.getImportableRecipe().isSelected());
        updateState();
    }

    //ACTIONS

    @AfterViews
    void initViews()
    {
        // Listen translations
        LottusseHelper.addTranslationListener(this);
        // Register for actor responses
        interactorsMediator.registerObserver(this, ImportFavoriteActor.class);
        // Apply fonts
        applyButtonFont();
        // Populate
        bindListAdapter();
        //Translations
        refreshTranslation();
    }

    /**
     * Redraws every row, then puts each row into exactly one counter. Example: five rows, two
     * selected PENDING, one unselected PENDING, one IMPORTED and one ERROR, give selectedPending
     * 2, pending 1, imported 1 and error 1; the button shows, the spinner stays, nothing is
     * deleted and there is no navigation.
     */
    public void updateState()
    {
        recipeAdapter.notifyDataSetChanged();
        int count = recipeCollection.size();
        int pending = 0, selectedPending = 0, imported = 0, notFound = 0, error = 0;
        for (ImportableRecipe recipe : recipeCollection.getRecipes())
        {
            // Selection only matters for PENDING rows; a selected row in any other status is
            // counted under that status alone.
            switch (recipe.getImportStatus())
            {
                case PENDING:
                    if (recipe.isSelected())
                        selectedPending++;
                    else
                        pending++;
                    break;
                case IMPORTED:
                    imported++;
                    break;
                case NOT_FOUND:
                    notFound++;
                    break;
                case ERROR:
                    error++;
                    break;
            }
        }

        //Import button
        if (selectedPending > 0 || error > 0)
        {
            // The button is offered while there is something selected to send or a failed row that
            // can be retried.
            showImportButton();
        }
        else
        {
            hideImportButton();
        }

        //Spinner
        if (selectedPending == 0)
        {
            // The spinner goes once no selected row is PENDING, meaning every row sent by
            // importPendingRecipes has moved to another status; with nothing selected it never
            // stays visible.
            hideLoading();
        }

        //No more pending import
        if (error == 0 && notFound == 0 && pending == 0 && selectedPending == 0)
        {
            // Reached when every row is IMPORTED or the list is empty. The old database is
            // deleted, and only when deleteDatabase returns true is dontAskForImportingFavorites
            // stored as true in mainconfig; commit writes it synchronously.
            if (OldDatabaseManager.deleteDatabase())
            {
                SharedPreferences prefs = AppContext.getInstance().getSharedPreferences("mainconfig",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("dontAskForImportingFavorites", true);
                editor.commit();
            }

            // The slide menu is refreshed only if a SlideMenuFragment is attached under this tag.
            Fragment fragment = getFragmentManager().findFragmentByTag("FRAGMENT_TAG_SLIDEMENU");

            if (fragment != null && fragment instanceof SlideMenuFragment)
            {
                ((SlideMenuFragment) fragment).refreshMenu();
            }

        }

        //Back if adapter empty
        if (count == 0)
        {
            // Also runs on the first bind when the old database held no recipes; in that case the
            // cleanup block above has already run, because every counter is zero.
            ScreenNavigator.showHome(getActivity());
        }
    }

    public void applyButtonFont()
    {
        Fonts.applyFont(importButton, 20);
    }

    public void bindListAdapter()
    {
        // Builds the adapter with the current activity's inflater while keeping the builder and
        // collection from onCreate, so rows keep their selection and status.
        recipeAdapter = new RendererAdapter<ImportableRecipe>(LayoutInflater.from(getActivity()), rendererBuilder,
                recipeCollection);
        recipeList.setAdapter(recipeAdapter);
        // Sets the button and spinner from the current counts, so with nothing selected and no
        // errors the button starts hidden.
        updateState();
    }

    public void showLoading()
    {
        loadingImage.setBackgroundResource(R.drawable.ic_cargar);
        // The cast relies on ic_cargar being an animation drawable; the frames begin before the
        // layout is shown.
        AnimationDrawable frameAnimation = (AnimationDrawable) loadingImage.getBackground();
        frameAnimation.start();
        loadingLayout.setVisibility(View.VISIBLE);
    }

    public void hideLoading()
    {
        AnimationDrawable frameAnimation = (AnimationDrawable) loadingImage.getBackground();
        // The background is already null if the spinner was hidden before, hence the check before
        // touching the animation.
        if (frameAnimation != null)
            frameAnimation.start();
        // Clearing the background lets the next showLoading set the drawable again from scratch.
        loadingImage.setBackgroundDrawable(null);
        loadingLayout.setVisibility(View.GONE);
    }

    public void importPendingRecipes()
    {
        //Spinner
        showLoading();

        //Reset error status
        for (ImportableRecipe recipe : recipeCollection.getRecipes())
        {
            // Every ERROR row goes back to PENDING before sending, but only selected rows are
            // sent. Example: selected row A in ERROR becomes PENDING and is sent; unselected row B
            // in ERROR becomes PENDING, is not sent and is then counted as pending.
            if (recipe.getImportStatus() == FavoriteImportStatus.ERROR)
            {
                recipe.setImportStatus(FavoriteImportStatus.PENDING);
            }
        }

        // Runs before any request goes out; if no row is both selected and PENDING,
        // selectedPending is 0 and the spinner shown above is hidden again at once.
        updateState();

        //Import selected
        for (ImportableRecipe recipe : recipeCollection.getRecipes())
        {
            if (recipe.isSelected() && recipe.getImportStatus() == FavoriteImportStatus.PENDING)
            {
                // Each request carries only the title, and all requests share requestTag; the
                // callbacks use both to find the rows to update.
                interactorsMediator.execute(ImportFavoriteActor.class, requestTag,
                        new ImportFavoriteRequest(recipe.getTitle()));
            }
        }
    }

    @Override
    public void refreshTranslation()
    {
        // Called from initViews and again by the translation listener when the texts change.
        importButton.setText(LottusseHelper.getTranslation("importfavorites", "import"));
    }

    public void showImportButton()
    {
        importButton.setVisibility(View.VISIBLE);

        // A height of 0 means hideImportButton's end listener collapsed the button; only then is
        // the height restored and the slide-in played, so repeated calls while it is shown do not
        // replay the animation.
        if (importButton.getHeight() == 0)
        {
            ViewGroup.LayoutParams layoutParams = importButton.getLayoutParams();

            // Converts 58dp to pixels for this screen; for example, a density of 2.0 gives 116 px.
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    58, getResources().getDisplayMetrics());

            importButton.setLayoutParams(layoutParams);

            Animation inFromBottom = createSlideInAnimation();
            importButton.startAnimation(inFromBottom);
        }
    }

    private Animation createSlideInAnimation()
    {
        // The Y offset runs from 1.0 to 0.0 of the button's own height, so the button starts one
        // full height below its place and slides up into it over 333 ms.
        TranslateAnimation inFromBottom = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                1.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f);
        inFromBottom.setDuration(333);
        inFromBottom.setInterpolator(new AccelerateDecelerateInterpolator());
        inFromBottom.setFillAfter(false);
        // Fill-before applies the starting offset before the first frame; with no fill-after, the
        // button stays at its layout position once the animation ends.
        inFromBottom.setFillBefore(true);
        inFromBottom.setFillEnabled(true);
        return inFromBottom;
    }

    public void hideImportButton()
    {
        // Plays every time it is called, even if the button is already collapsed; visibility is
        // never changed, so the height set to 0 at the end is what hides the button.
        Animation outFromBottom = createSlideOutAnimation();

        outFromBottom.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                ViewGroup.LayoutParams layoutParams = importButton.getLayoutParams();

                // The zero height is the signal showImportButton checks to decide whether to slide
                // the button back in.
                layoutParams.height = 0;

                importButton.setLayoutParams(layoutParams);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
        });

        importButton.startAnimation(outFromBottom);
    }

    private Animation createSlideOutAnimation()
    {
        // The reverse of the slide-in: the Y offset goes from 0.0 down to 1.0 of the button's own
        // height.
        TranslateAnimation outFromBottom = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                1.0f);
        outFromBottom.setDuration(333);
        outFromBottom.setInterpolator(new AccelerateDecelerateInterpolator());
        outFromBottom.setFillAfter(false);
        outFromBottom.setFillBefore(true);
        outFromBottom.setFillEnabled(true);
        return outFromBottom;
    }

    //LIFE CYCLE

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // A retained instance is created only once, so the old database is read once, and the rows
        // reflect its contents at that moment.
        super.onCreate(savedInstanceState);

        //Load old database
        recipeCollection = new ImportableRecipeDataCollection();
        List<Receta> recipes = OldDatabaseManager.getAllRecipes();

        for (Receta receta : recipes)
        {
            ImportableRecipe importableRecipe = new ImportableRecipe();
            importableRecipe.setTitle(receta.title);
            importableRecipe.setImageUrl(receta.imageUrl);

            recipeCollection.addRecipe(importableRecipe);
        }

        List<Renderer<ImportableRecipe>> prototypes = new ArrayList<Renderer<ImportableRecipe>>();

        ImportRecipeRenderer renderer = new ImportRecipeRenderer();
        // The renderer reaches this fragment's row callbacks through a WeakReference, so the
        // prototype does not hold a strong reference to the fragment.
        renderer.setCallback(new WeakReference(this));

        prototypes.add(renderer);

        // Builds row renderers from a list that has a single prototype, ImportRecipeRenderer.
        ImportRecipeRendererBuilder builder = new ImportRecipeRendererBuilder(prototypes);
        rendererBuilder = builder;
        // The adapter is created here, before any view exists. bindListAdapter later recreates it
        // with the current activity's inflater and attaches it to the list each time views are created.
        recipeAdapter = new RendererAdapter<ImportableRecipe>(LayoutInflater.from(getActivity()), builder,
                recipeCollection);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Removes the two registrations made in initViews, so a retained instance without views
        // gets no callbacks that would touch views it no longer has.
        LottusseHelper.removeTranslationListener(this);
        interactorsMediator.unregisterObserver(this, ImportFavoriteActor.class);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Reconfigures the shared slide menu each time the fragment starts.
        SlideMenu.getMenu().setMode(2);
        SlideMenu.getMenu().setSlidingEnabled(true);
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Sets up the top bar with this fragment as its callback, so onBack, onAction, onMenu and
        // onSearch are delivered here.
        TopBarView.setupActionBar((MainActivity) getActivity(), TopBarType.IMPORT_RECIPES, this);
    }
}
