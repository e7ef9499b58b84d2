/*
 * Recipe card that shows a Document's thumbnail, title, subtitle, video badge, favorite state,
 * vote count and five-star rating, plus cooking time and difficulty when the document is a Recipe.
 * bindDocument stores the document and fills every part from it. The two click handlers then
 * report the card or the favorite button to the Callback, but only while the weak callback is
 * alive, a document is bound and the view is visible. The thumbnail image loads in a one-shot
 * pre-draw listener rather than during bind.
 */
package com.draderen.nestlecocina.ui.screens.searchresult.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.applogic.entities.recipe.Document;
import com.draderen.nestlecocina.applogic.entities.recipe.Recipe;
import com.draderen.nestlecocina.applogic.entities.recipe.VideoRecipe;
import com.draderen.nestlecocina.applogic.entities.recipe.VideoTrick;
import com.draderen.nestlecocina.ui.toolkit.Fonts;
import com.draderen.nestlecocina.ui.toolkit.ImageManager;
import com.draderen.nestlecocina.utils.LottusseHelper;
import com.draderen.nestlecocina.utils.Utils;

import java.lang.ref.WeakReference;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.big_recipe_item)
public class BigRecipeView extends RelativeLayout {

    public BigRecipeView(Context context) {
        super(context);
    }

    public BigRecipeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BigRecipeView(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
    }

    /**
     * Set by BigRecipeView_ when it is constructed, and used here only by ThumbnailLoader.
     */
    @Bean
    ImageManager imageManager;

    /**
     * The child-view fields are filled by BigRecipeView_ after inflation and stay null until
     * onFinishInflate runs, so bindDocument must not be called before then.
     */
    @ViewById
    ImageView subtitleIcon;

    @ViewById
    TextView subtitleText;

    @ViewById
    ImageView difficultyIcon;

    @ViewById
    TextView difficultyText;

    @ViewById
    ImageView thumbnail;

    @ViewById
    ImageView thumbnailOverlay;

    @ViewById
    ImageView extraIcon;

    @ViewById
    ImageView ratingStar1;

    @ViewById
    ImageView ratingStar2;

    @ViewById
    ImageView ratingStar3;

    @ViewById
    ImageView ratingStar4;

    @ViewById
    ImageView ratingStar5;

    @ViewById
    TextView votesText;

    @ViewById
    TextView titleText;

    @ViewById
    TextView descriptionText;

    @ViewById
    ImageView favoriteButton;

    @ViewById
    ImageView videoBadge;

    /**
     * Runs on every bind rather than once, so each bind re-applies the same fonts. The numbers are
     * passed to Fonts.applyFont as they are.
     */
    private void applyFonts() {
        Fonts.applyFont(this.titleText, 2);
        Fonts.applyFont(this.descriptionText, 3);
        Fonts.applyFont(this.votesText, 6);
        Fonts.applyFont(this.subtitleText, 21);
        Fonts.applyFont(this.difficultyText, 22);
    }

    /**
     * Null until the first bindDocument. While it is null, both click handlers ignore clicks.
     */
    protected Document document;

    /**
     * Held weakly: once the referent is cleared, get() returns null and clicks are no longer
     * reported.
     */
    protected WeakReference<BigRecipeView.Callback> callback = null;

    public WeakReference<BigRecipeView.Callback> getCallback() {
        return callback;
    }

    public Document getDocument() {
        return document;
    }

    public void setCallback(WeakReference<BigRecipeView.Callback> callback) {
        this.callback = callback;
    }

    @Click(R.id.bg)
    public void onCardClick(View view) {
        // A click is reported only when the callback is live, a document is bound and the view is
        // VISIBLE. An INVISIBLE or GONE card ignores it.
        if(this.callback != null && this.callback.get() != null && this.document != null && this.getVisibility() == View.VISIBLE) {
            this.callback.get().onCardClicked(this);
        }
    }

    /**
     * Expects a non-null document and inflated child views, because every branch below
     * dereferences both.
     */
    public void bindDocument(Document document) {
        this.document = document;
        applyFonts();

        // The load waits for the next pre-draw pass, when the thumbnail has been laid out. The
        // document is captured at bind time.
        this.thumbnail.getViewTreeObserver().addOnPreDrawListener(new ThumbnailLoader(this, document));

        // The favorite icon follows getFavorite, and there is one resource for each state.
        if(document.getFavorite()) {
            this.favoriteButton.setImageResource(R.drawable.icon_favorite_active);
        } else {
            this.favoriteButton.setImageResource(R.drawable.icon_favorite_inactive);
        }

        this.titleText.setText(document.getTitle());
        this.descriptionText.setText(document.getSubtitle());

        // Both video types share one badge. Any other Document hides it with GONE, which frees its
        // space in the layout.
        if(document instanceof VideoRecipe || document instanceof VideoTrick) {
            this.videoBadge.setVisibility(VISIBLE);
        } else {
            this.videoBadge.setVisibility(GONE);
        }

        // The translated votes text has every "%s1" replaced by the rating count. For a count of
        // 12, "%s1" becomes "12".
        this.votesText.setText(LottusseHelper.getTranslation("recipe","votes").replace("%s1", String.valueOf(document.getRatingCount())));

        // The value from Utils.toStarRating sets how many stars, counted from the left, are full.
        // For example, 3 fills stars one to three and empties four and five. Any value outside 0
        // to 5 falls to default and leaves all five stars as they were.
        switch (Utils.toStarRating(document.getRating())) {
            case 0: {
                this.ratingStar1.setImageResource(R.drawable.rating_star_empty);
                this.ratingStar2.setImageResource(R.drawable.rating_star_empty);;
                this.ratingStar3.setImageResource(R.drawable.rating_star_empty);
                this.ratingStar4.setImageResource(R.drawable.rating_star_empty);
                this.ratingStar5.setImageResource(R.drawable.rating_star_empty);
                break;
            }
            case 1: {
                this.ratingStar1.setImageResource(R.drawable.rating_star_full);
                this.ratingStar2.setImageResource(R.drawable.rating_star_empty);;
                this.ratingStar3.setImageResource(R.drawable.rating_star_empty);
                this.ratingStar4.setImageResource(R.drawable.rating_star_empty);
                this.ratingStar5.setImageResource(R.drawable.rating_star_empty);
                break;
            }
            case 2: {
                this.ratingStar1.setImageResource(R.drawable.rating_star_full);
                this.ratingStar2.setImageResource(R.drawable.rating_star_full);;
                this.ratingStar3.setImageResource(R.drawable.rating_star_empty);
                this.ratingStar4.setImageResource(R.drawable.rating_star_empty);
                this.ratingStar5.setImageResource(R.drawable.rating_star_empty);
                break;
            }
            case 3: {
                this.ratingStar1.setImageResource(R.drawable.rating_star_full);
                this.ratingStar2.setImageResource(R.drawable.rating_star_full);;
                this.ratingStar3.setImageResource(R.drawable.rating_star_full);
                this.ratingStar4.setImageResource(R.drawable.rating_star_empty);
                this.ratingStar5.setImageResource(R.drawable.rating_star_empty);
                break;
            }
            case 4: {
                this.ratingStar1.setImageResource(R.drawable.rating_star_full);
                this.ratingStar2.setImageResource(R.drawable.rating_star_full);;
                this.ratingStar3.setImageResource(R.drawable.rating_star_full);
                this.ratingStar4.setImageResource(R.drawable.rating_star_full);
                this.ratingStar5.setImageResource(R.drawable.rating_star_empty);
                break;
            }
            case 5: {
                this.ratingStar1.setImageResource(R.drawable.rating_star_full);
                this.ratingStar2.setImageResource(R.drawable.rating_star_full);;
                this.ratingStar3.setImageResource(R.drawable.rating_star_full);
                this.ratingStar4.setImageResource(R.drawable.rating_star_full);
                this.ratingStar5.setImageResource(R.drawable.rating_star_full);
                break;
            }
            default: {
                // no-op
            }
        }

        // Only Recipe documents carry cooking time and difficulty. Other documents hide those
        // views with INVISIBLE, so the layout keeps their space.
        if(document instanceof Recipe) {
            Recipe recipe = (Recipe)document;

            // Cooking time shows only if it is non-null, non-empty and not the literal text
            // "null". Otherwise its icon and text are set to GONE.
            if (recipe.getCookingTime() != null && recipe.getCookingTime().length() != 0 && !recipe.getCookingTime().equals("null")) {
                this.subtitleIcon.setVisibility(VISIBLE);
                this.subtitleText.setVisibility(VISIBLE);
                this.subtitleText.setText(recipe.getCookingTime());
            } else {
                this.subtitleIcon.setVisibility(GONE);
                this.subtitleText.setVisibility(GONE);
            }

            // Set to VISIBLE explicitly because an earlier bind of a non-Recipe on this view would
            // have left them INVISIBLE.
            this.difficultyIcon.setVisibility(VISIBLE);
            this.difficultyText.setVisibility(VISIBLE);
            this.difficultyText.setText(LottusseHelper.getTranslation("recipe","difficulty"));

            // 0, 1 and 2 select the easy, medium and hard icons. Any other value leaves the icon
            // with whatever image it already had.
            switch (recipe.getDifficulty()) {
                case 0: {
                    this.difficultyIcon.setImageResource(R.drawable.difficulty_easy);
                    break;
                }
                case 1: {
                    this.difficultyIcon.setImageResource(R.drawable.difficulty_medium);
                    break;
                }
                case 2: {
                    this.difficultyIcon.setImageResource(R.drawable.difficulty_hard);
                    break;
                }
                default: {
                    // no-op
                }
            }

        } else {
            this.subtitleIcon.setVisibility(INVISIBLE);
            this.subtitleText.setVisibility(INVISIBLE);
            this.difficultyIcon.setVisibility(INVISIBLE);
            this.difficultyText.setVisibility(INVISIBLE);
        }
    }

    @Click(R.id.favorite_button)
    public void onFavoriteClick(View view) {
        // Same guard as the card click, so the favorite button does nothing while the card is
        // hidden or has no document.
        if(this.callback != null && this.callback.get() != null && this.document != null && this.getVisibility() == View.VISIBLE) {
            this.callback.get().onFavoriteClicked(this);
        }
    }

    /**
     * Each method receives the view itself, and getDocument on it returns the bound document.
     */
    public interface Callback {
        void onCardClicked(BigRecipeView view);
        void onFavoriteClicked(BigRecipeView view);
    }

    /**
     * A static nested class, so it reaches the card only through its view field.
     */
    static class ThumbnailLoader implements ViewTreeObserver.OnPreDrawListener {
        final BigRecipeView view;

        final Document document;

        ThumbnailLoader(BigRecipeView view, Document document) {
            this.view = view;
            this.document = document;
        }

        @Override
        public boolean onPreDraw() {
            // The listener removes itself first, so it loads the image once per bind instead of on
            // every frame.
            view.thumbnail.getViewTreeObserver().removeOnPreDrawListener(this);
            view.imageManager.displayDocumentImageWithLoader(view.thumbnail, view.thumbnailOverlay, this.document, true);

            // Returning true lets the current frame draw.
            return true;
        }
    }
}
