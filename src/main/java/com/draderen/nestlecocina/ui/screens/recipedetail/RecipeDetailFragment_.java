/*
 * Extends RecipeDetailFragment to fill its argument fields, shared instances and view fields, wire
 * its click listeners, and move its share calls onto chosen threads. A FragmentBuilder_ packs a
 * document id, a hid string and a Document into the argument Bundle. onCreate swaps in this
 * fragment's notifier and runs init, which reads those arguments, fetches the shared instances and
 * calls onInjected. onCreateView keeps the root view, onViewCreated fires the notifier, and
 * onViewChanged binds each view and listener before calling initViews. The send and link-share
 * overrides post to a main-thread Handler, while the saveAndShare overrides run their superclass
 * bodies through BackgroundExecutor.
 */
package com.draderen.nestlecocina.ui.screens.recipedetail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.applogic.entities.recipe.Document;
import com.draderen.nestlecocina.applogic.mediator.InteractorsMediator_;
import com.draderen.nestlecocina.main.AppContext_;
import com.draderen.nestlecocina.ui.toolkit.ImageManager_;

import java.io.File;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of RecipeDetailFragment that injects arguments, beans and views,
 * and runs the share actions on the UI thread or in the background.
 */
public final class RecipeDetailFragment_
        extends RecipeDetailFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Bundle keys shared by the builder setters that write the arguments and
     * createExpandAnimation, which reads them back; renaming one side alone would silently drop
     * that argument.
     */
    public static final String ARG_DOC_HID = "docHID";
    public static final String ARG_DOCUMENT = "document";
    public static final String ARG_DOC_ID = "docID";
    /**
     * Root of the inflated layout, set in onCreateView and cleared in onDestroyView; findViewById
     * depends on it.
     */
    private View rootView;
    /**
     * Per-instance notifier that collects this fragment as a listener during onCreate and is fired
     * from onViewCreated.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so every Runnable posted here runs on the UI thread whatever
     * thread posted it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Returns a new builder on every call, so arguments set on one builder never leak into another
     * fragment.
     */
    public static RecipeDetailFragment_.FragmentBuilder_ playVideo() {
        return new FragmentBuilder_();
    }

    /**
     * Copies each argument present into its field and leaves the field unchanged when the key is
     * absent or the Bundle is null. For example, a Bundle holding only docID = 42 sets recipeId to
     * 42 and leaves recipeSlug and document as they were.
     */
    private void createExpandAnimation() {
        Bundle args = this.getArguments();
        if (args != null) {
            if (args.containsKey(ARG_DOC_HID)) {
                this.recipeSlug = args.getString(ARG_DOC_HID);
            }

            if (args.containsKey(ARG_DOCUMENT)) {
                // The stored Serializable must really be a Document, or this cast throws
                // ClassCastException during onCreate.
                this.document = (Document) args.getSerializable(ARG_DOCUMENT);
            }
            if (args.containsKey(ARG_DOC_ID)) {
                this.recipeId = args.getLong(ARG_DOC_ID);
            }
        }
    }
    /**
     * Runs from onCreate while this fragment's notifier is the current one. The arguments and
     * shared instances are set before onInjected, so that hook can read all of them. getActivity
     * must not be null here, which holds because onCreate runs after the fragment is attached.
     */
    private void init(Bundle args) {
        // The static call registers with whichever notifier is current, which onCreate has just
        // made this fragment's own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        createExpandAnimation();
        appContext = AppContext_.getAppInstance();
        interactorsMediator = InteractorsMediator_.getInstance(getActivity());
        imageManager = ImageManager_.getInstance(getActivity());
        // Called last so the superclass hook sees every injected field already filled.
        onInjected();
    }

    /**
     * Posts the superclass body to the main thread and returns at once, so callers on any thread,
     * BackgroundExecutor tasks included, can start the Google+ intent. The file is captured as it
     * is at call time.
     */
    @Override
    public void sendGooglePlusIntent(final File file) {
        this.handler.post(new Runnable() {

            @Override
            public void run() {
                RecipeDetailFragment_.super.sendGooglePlusIntent(file);
            }
        });
    }

    /**
     * Hands the superclass body to BackgroundExecutor and returns at once. The caller gets no
     * result and cannot catch exceptions from it; any Throwable goes to the default
     * uncaught-exception handler instead.
     */
    @Override
    public void saveAndShareGooglePlus(final File file, final String recipeUrl) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    RecipeDetailFragment_.super.saveAndShareGooglePlus(file, recipeUrl);
                } catch (Throwable e) {
                    // Forwards the failure to the process-wide handler, so an error on the worker
                    // thread is reported the way an uncaught exception would be.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Same main-thread posting as sendGooglePlusIntent, running the Twitter variant of the
     * superclass body.
     */
    @Override
    public void sendTwitterIntent(final File file) {
        this.handler.post(new Runnable() {

            @Override
            public void run() {
                RecipeDetailFragment_.super.sendTwitterIntent(file);
            }
        });
    }

    /**
     * Same background execution and error forwarding as saveAndShareGooglePlus, running the
     * Twitter variant with the file and URL captured at call time.
     */
    @Override
    public void saveAndShareTwitter(final File file, final String recipeUrl) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    RecipeDetailFragment_.super.saveAndShareTwitter(file, recipeUrl);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Posts the email variant to the main thread and returns before it runs.
     */
    @Override
    public void sendEmailIntent(final File file) {
        this.handler.post(new Runnable() {

            @Override
            public void run() {
                RecipeDetailFragment_.super.sendEmailIntent(file);
            }
        });
    }

    /**
     * Runs the email save-and-share body on the background executor; unlike the other two variants
     * it takes no URL.
     */
    @Override
    public void saveAndShareEmail(final File file) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    RecipeDetailFragment_.super.saveAndShareEmail(file);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Searches only within this fragment's own root view. It returns null before onCreateView has
     * run and after onDestroyView, which is why onViewChanged checks each looked-up view for null.
     */
    @Override
    public View findViewById(int id) {
        if (this.rootView == null) {
            return null;
        }
        return this.rootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Route view-change callbacks to this fragment's notifier during injection
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        // init runs before super.onCreate so the arguments, shared instances and the onInjected
        // hook are in place by the time the superclass onCreate body runs.
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the notifier that was current before, so registrations made later by other
        // components do not land on this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the superclass view when it supplies one. Otherwise the recipe_detail layout is
        // inflated without attaching, because the fragment system adds the returned view to the
        // container itself.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.recipe_detail, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the superclass call, so lookups after this point return null instead of
        // reaching the destroyed hierarchy.
        rootView = null;
        super.onDestroyView();
    }

    /**
     * Binds every view field and click listener, then calls initViews. It runs from onViewCreated,
     * after rootView is set, so the lookups reach the inflated layout.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the layout declares that id with a matching widget type, or a
        // ClassCastException follows. An id missing from the layout leaves its field null.
        cookingAdviceIndicator = ((ImageView) hasViews.findViewById(R.id.cooking_advice_indicator));
        playButton = ((ImageView) hasViews.findViewById(R.id.play_btn));
        photo = ((ImageView) hasViews.findViewById(R.id.photo));
        kcalValue = ((TextView) hasViews.findViewById(R.id.kcal_value));
        kcalLabel = ((TextView) hasViews.findViewById(R.id.kcal_label));
        descriptionPanel = ((LinearLayout) hasViews.findViewById(R.id.description_panel));
        difficultyIcon = ((ImageView) hasViews.findViewById(R.id.difficulty_icon));
        videoAdviceList = ((TextView) hasViews.findViewById(R.id.video_advice_list));
        preparationList = ((LinearLayout) hasViews.findViewById(R.id.preparation_list));
        ingredientsIndicator = ((ImageView) hasViews.findViewById(R.id.ingredients_indicator));
        cookingAdviceList = ((TextView) hasViews.findViewById(R.id.cooking_advice_list));
        loadingOverlay = ((RelativeLayout) hasViews.findViewById(R.id.loading_overlay));
        voteStar5 = ((ImageView) hasViews.findViewById(R.id.vote_star_5));
        kidsAdviceLabel = ((TextView) hasViews.findViewById(R.id.kids_advice_label));
        voteStar2 = ((ImageView) hasViews.findViewById(R.id.vote_star_2));
        tileTwo = ((RelativeLayout) hasViews.findViewById(R.id.tile_two));
        nutritionArrow = ((ImageView) hasViews.findViewById(R.id.nutrition_arrow));
        placeholderIcon = ((ImageView) hasViews.findViewById(R.id.placeholder_icon));
        thumbnail = ((ImageView) hasViews.findViewById(R.id.thumbnail));
        scrollView = ((ScrollView) hasViews.findViewById(R.id.scroll_view));
        favoriteBar = ((RelativeLayout) hasViews.findViewById(R.id.favorites_bar));
        similarList = ((LinearLayout) hasViews.findViewById(R.id.similar_list));
        voteStar3 = ((ImageView) hasViews.findViewById(R.id.vote_star_3));
        prepTimeIcon = ((ImageView) hasViews.findViewById(R.id.prep_time_icon));
        votesText = ((TextView) hasViews.findViewById(R.id.votes_text));
        tileOne = ((RelativeLayout) hasViews.findViewById(R.id.tile_one));
        videoAdviceIndicator = ((ImageView) hasViews.findViewById(R.id.video_advice_indicator));
        ingredientsArrow = ((ImageView) hasViews.findViewById(R.id.ingredients_arrow));
        videoAdviceArrow = ((ImageView) hasViews.findViewById(R.id.video_advice_arrow));
        preparationArrow = ((ImageView) hasViews.findViewById(R.id.preparation_arrow));
        nutritionContainer = ((LinearLayout) hasViews.findViewById(R.id.nutrition_container));
        instructionsList = ((TextView) hasViews.findViewById(R.id.instructions_list));
        difficultyLabel = ((TextView) hasViews.findViewById(R.id.difficulty_label));
        instructionsArrow = ((ImageView) hasViews.findViewById(R.id.instructions_arrow));
        tileFive = ((RelativeLayout) hasViews.findViewById(R.id.tile_five));
        kidsAdviceArrow = ((ImageView) hasViews.findViewById(R.id.kids_advice_arrow));
        voteStar4 = ((ImageView) hasViews.findViewById(R.id.vote_star_4));
        shareBar = ((RelativeLayout) hasViews.findViewById(R.id.share_bar));
        actionBar = ((RelativeLayout) hasViews.findViewById(R.id.action_bar));
        tileThree = ((RelativeLayout) hasViews.findViewById(R.id.tile_three));
        nutritionAdviceLabel = ((TextView) hasViews.findViewById(R.id.nutrition_advice_label));
        preparationIndicator = ((ImageView) hasViews.findViewById(R.id.preparation_indicator));
        loadingSpinner = ((ImageView) hasViews.findViewById(R.id.loading_spinner));
        cookingAdviceArrow = ((ImageView) hasViews.findViewById(R.id.cooking_advice_arrow));
        title = ((TextView) hasViews.findViewById(R.id.title));
        tileFour = ((RelativeLayout) hasViews.findViewById(R.id.tile_four));
        similarTitle = ((TextView) hasViews.findViewById(R.id.similar_title));
        tileSix = ((RelativeLayout) hasViews.findViewById(R.id.tile_six));
        photoFrame = ((ImageView) hasViews.findViewById(R.id.photo_frame));
        tileSeven = ((RelativeLayout) hasViews.findViewById(R.id.tile_seven));
        ingredientsLabel = ((TextView) hasViews.findViewById(R.id.ingredients_label));
        timeText = ((TextView) hasViews.findViewById(R.id.time_text));
        instructionsIndicator = ((ImageView) hasViews.findViewById(R.id.instructions_indicator));
        subtitle = ((TextView) hasViews.findViewById(R.id.subtitle));
        timeIcon = ((ImageView) hasViews.findViewById(R.id.time_icon));
        tileEight = ((RelativeLayout) hasViews.findViewById(R.id.tile_eight));
        voteStar1 = ((ImageView) hasViews.findViewById(R.id.vote_star_1));
        nutritionList = ((LinearLayout) hasViews.findViewById(R.id.nutrition_list));
        similarSection = ((RelativeLayout) hasViews.findViewById(R.id.similar_section));
        videoAdviceLabel = ((TextView) hasViews.findViewById(R.id.video_advice_label));
        nutritionLabel = ((TextView) hasViews.findViewById(R.id.nutrition_label));
        preparationLabel = ((TextView) hasViews.findViewById(R.id.preparation_label));
        ratingBar = ((RelativeLayout) hasViews.findViewById(R.id.rating_bar));
        prepTimeText = ((TextView) hasViews.findViewById(R.id.prep_time_text));
        favoriteIcon = ((ImageView) hasViews.findViewById(R.id.favorites_star_icon));
        kidsAdviceList = ((TextView) hasViews.findViewById(R.id.kids_advice_list));
        cookingAdviceLabel = ((TextView) hasViews.findViewById(R.id.cooking_advice_label));
        ingredientsList = ((LinearLayout) hasViews.findViewById(R.id.ingredients_list));
        kidsAdviceIndicator = ((ImageView) hasViews.findViewById(R.id.kids_advice_indicator));
        nutritionIndicator = ((ImageView) hasViews.findViewById(R.id.nutrition_indicator));
        // Toggle views are kept only as locals. A listener is attached only when the id exists, so
        // a layout without a given toggle simply loses that click action.
        View ingredientsToggle = hasViews.findViewById(R.id.ingredients_toggle);
        if (ingredientsToggle != null) {
            ingredientsToggle.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    RecipeDetailFragment_.this.onIngredientsToggleClicked(view);
                }
            });
        }
        // Clicking the thumbnail calls onBackClicked.
        if (thumbnail != null) {
            thumbnail.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    RecipeDetailFragment_.this.onBackClicked(view);
                }
            });
        }
        // Each vote_N view routes to the handler for N stars; here vote_3 calls
        // onVoteThreeClicked.
        View votesView = hasViews.findViewById(R.id.vote_3);
        if (votesView != null) {
            votesView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    RecipeDetailFragment_.this.onVoteThreeClicked(view);
                }
            });
        }
        View preparationToggle = hasViews.findViewById(R.id.preparation_toggle);
        if (preparationToggle != null) {
            preparationToggle.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    RecipeDetailFragment_.this.onPreparationToggleClicked(view);
                }
            });
        }
        View instructionsToggle = hasViews.findViewById(R.id.instructions_toggle);
        if (instructionsToggle != null) {
            instructionsToggle.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    RecipeDetailFragment_.this.onInstructionsToggleClicked(view);
                }
            });
        }
        View descriptionToggle = hasViews.findViewById(R.id.description_toggle);
        if (descriptionToggle != null) {
            descriptionToggle.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    RecipeDetailFragment_.this.onDescriptionToggleClicked(view);
                }
            });
        }
        View votes2View = hasViews.findViewById(R.id.vote_2);
        if (votes2View != null) {
            votes2View.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    RecipeDetailFragment_.this.onVoteTwoClicked(view);
                }
            });
        }
        // Clicking the placeholder icon calls onShareDialogClicked.
        if (placeholderIcon != null) {
            placeholderIcon.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    RecipeDetailFragment_.this.onShareDialogClicked(view);
                }
            });
        }
        // Clicking the photo calls onMediaClicked, while the separate play button below calls
        // onPlayVideoClicked.
        if (photo != null) {
            photo.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    RecipeDetailFragment_.this.onMediaClicked(view);
                }
            });
        }
        View kidsAdviceToggle = hasViews.findViewById(R.id.kids_advice_toggle);
        if (kidsAdviceToggle != null) {
            kidsAdviceToggle.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    RecipeDetailFragment_.this.onKidsAdviceToggleClicked(view);
                }
            });
        }
        if (playButton != null) {
            playButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    RecipeDetailFragment_.this.onPlayVideoClicked(view);
                }
            });
        }
        View votes5View = hasViews.findViewById(R.id.vote_5);
        if (votes5View != null) {
            votes5View.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    RecipeDetailFragment_.this.onVoteFiveClicked(view);
                }
            });
        }
        View votes4View = hasViews.findViewById(R.id.vote_4);
        if (votes4View != null) {
            votes4View.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    RecipeDetailFragment_.this.onVoteFourClicked(view);
                }
            });
        }
        View videoAdviceToggle = hasViews.findViewById(R.id.video_advice_toggle);
        if (videoAdviceToggle != null) {
            videoAdviceToggle.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    RecipeDetailFragment_.this.onVideoAdviceToggleClicked(view);
                }
            });
        }
        View votes1View = hasViews.findViewById(R.id.vote_1);
        if (votes1View != null) {
            votes1View.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    RecipeDetailFragment_.this.onVoteOneClicked(view);
                }
            });
        }
        View nutritionToggle = hasViews.findViewById(R.id.nutrition_toggle);
        if (nutritionToggle != null) {
            nutritionToggle.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    RecipeDetailFragment_.this.onNutritionToggleClicked(view);
                }
            });
        }
        // The favourites star is both a bound field and a click target that calls
        // onFavoriteClicked.
        if (favoriteIcon != null) {
            favoriteIcon.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    RecipeDetailFragment_.this.onFavoriteClicked(view);
                }
            });
        }
        View cookingAdviceToggle = hasViews.findViewById(R.id.cooking_advice_toggle);
        if (cookingAdviceToggle != null) {
            cookingAdviceToggle.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    RecipeDetailFragment_.this.onCookingAdviceToggleClicked(view);
                }
            });
        }
        // Called only after every field and listener is set, so initViews can use any bound view,
        // though fields whose ids are missing may still be null.
        initViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires the listener registered in init, which runs onViewChanged; it has to follow
        // super.onViewCreated so the superclass step finishes before the views are bound.
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    /**
     * Posts the Google+ link share to the main thread and returns before it runs.
     */
    @Override
    public void shareGooglePlusLink() {
        this.handler.post(new Runnable() {

            @Override
            public void run() {
                RecipeDetailFragment_.super.shareGooglePlusLink();
            }
        });
    }

    /**
     * Posts the Twitter link share to the main thread; no work happens on the calling thread.
     */
    @Override
    public void shareTwitterLink() {
        this.handler.post(new Runnable() {

            @Override
            public void run() {
                RecipeDetailFragment_.super.shareTwitterLink();
            }
        });
    }

    /**
     * Posts the email link share to the main thread.
     */
    @Override
    public void shareEmailLink() {
        this.handler.post(new Runnable() {

            @Override
            public void run() {
                RecipeDetailFragment_.super.shareEmailLink();
            }
        });
    }

    /**
     * Collects arguments in the inherited args Bundle through chained setters, each of which
     * returns this builder; build wraps them in a new fragment.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder {


        /**
         * Each call creates a new fragment and gives it the builder's Bundle, so keys that were
         * never set stay absent and the matching fields keep their defaults.
         */
        @Override
        public RecipeDetailFragment build() {
            RecipeDetailFragment_ fragment = new RecipeDetailFragment_();
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Stored under docID as a long, which createExpandAnimation reads into recipeId.
         */
        public FragmentBuilder_ setDocId(long value) {
            args.putLong(ARG_DOC_ID, value);
            return this;
        }

        /**
         * Stored as a Serializable under the document key and read back with a cast to Document.
         */
        public FragmentBuilder_ setDocument(Document value) {
            args.putSerializable(ARG_DOCUMENT, value);
            return this;
        }

        /**
         * Stored under the docHID key and read into recipeSlug.
         */
        public FragmentBuilder_ setDocHid(String value) {
            args.putString(ARG_DOC_HID, value);
            return this;
        }

    }

}
