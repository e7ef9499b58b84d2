/*
 * Shows one search-result recipe card. bind fills the card from a Document: title, subtitle,
 * favourite state, a video marker, a translated vote count and a 0–5 star row. For Recipe
 * documents it also fills cooking time and difficulty. The thumbnail is requested from the image
 * manager only on the view's first pre-draw after binding. Taps on the card or on the favourite
 * icon go to a weakly held Callback, and only while a document is bound and the view is visible.
 * Views and imageManager are supplied by SmallRecipeView_, so bind needs an instance created
 * through it.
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

@EViewGroup(R.layout.small_recipe_item)
public class SmallRecipeView extends RelativeLayout
{

	/**
	 * Receivers get the view itself and can call getDocument to reach the bound item.
	 */
	public interface Callback
	{
		public void onCardClicked(SmallRecipeView view);
		public void onFavoriteClicked(SmallRecipeView view);
	}

    /**
     * Assigned by SmallRecipeView_ in its constructor path, before any bind.
     */
    @Bean ImageManager imageManager;

    @ViewById  TextView tagText;
    @ViewById  TextView difficultyText;
    @ViewById  TextView votesText;
    @ViewById  ImageView ratingStar1;
    @ViewById  ImageView ratingStar3;
    @ViewById  ImageView difficultyIcon;
    @ViewById  TextView titleText;
    @ViewById  ImageView fallbackImage;
    @ViewById  ImageView videoIcon;
    @ViewById  TextView subtitleText;
    @ViewById  ImageView badge;
    @ViewById  ImageView thumbnail;
    @ViewById  ImageView ratingStar4;
    @ViewById  ImageView ratingStar5;
    @ViewById  ImageView tagIcon;
    @ViewById  ImageView ratingStar2;
    @ViewById  ImageView favoriteIcon;

    /**
     * A weak reference, so the view does not keep its listener alive. If the listener is
     * collected, taps are silently ignored. The field is null until setCallback is called.
     */
    protected WeakReference<Callback> callback = null;
    /**
     * Null until the first bind. Both click handlers ignore taps while it is null.
     */
    protected Document document;

	public SmallRecipeView(Context context) {
		super(context);
	}

	public SmallRecipeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmallRecipeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    /**
     * Reapplied on each bind. The numbers are indices understood by Fonts.
     */
    private void applyFonts() {
        Fonts.applyFont(titleText, 29);
        Fonts.applyFont(subtitleText, 30);
        Fonts.applyFont(votesText, 6);
        Fonts.applyFont(tagText, 21);
        Fonts.applyFont(difficultyText, 22);
    }

    /* EVENTS */

    @Click(R.id.smallRecipeView)
    public void onCardClick(View v)
    {
        // Both a missing reference and one whose target has been collected count as no callback.
        if (callback != null && callback.get() != null)
        {
            // Taps are dropped on an unbound card and on a card that is not VISIBLE, i.e.
            // INVISIBLE or GONE.
            if (document != null && getVisibility() == VISIBLE)
            {
                callback.get().onCardClicked(this);
            }
        }
    }

	@Click(R.id.favoriteImage)
	public void onFavoriteClick(View v) {
		if (callback != null && callback.get() != null)
		{
			if (document != null && getVisibility() == VISIBLE)
			{
				callback.get().onFavoriteClicked(this);
			}
		}
	}

	/**
	 * Every branch below sets images and visibility explicitly, so a reused card never keeps the
	 * previous document's state.
	 */
	public void bind(final Document doc) {

		this.document = doc;

        applyFonts();

        // Set the image
        thumbnail.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
        {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first so the image is requested once per bind, not
                // on every redraw. Waiting for pre-draw means the thumbnail has already been laid
                // out when the request is made.
                thumbnail.getViewTreeObserver().removeOnPreDrawListener(this);
                imageManager.displayDocumentImageWithLoader(thumbnail, fallbackImage, doc, true);

                // Returning true lets the pending draw go ahead.
                return true;
            }
        });

		// Favorite
        if (doc.getFavorite()) {
        	// The favourite icon reflects doc.getFavorite() at bind time.
        	favoriteIcon.setImageResource(R.drawable.icon_favorite_active);
        } else {
        	favoriteIcon.setImageResource(R.drawable.icon_favorite_inactive);
        }
		// Titles
        titleText.setText(doc.getTitle());
        subtitleText.setText(doc.getSubtitle());
        // Video
        if (doc instanceof VideoRecipe || doc instanceof VideoTrick) {
            // Both VideoRecipe and VideoTrick documents show the small video marker. Every other
            // document type hides it without reserving space.
            videoIcon.setVisibility(View.VISIBLE);
        } else {
            videoIcon.setVisibility(View.GONE);
        }
        // Rating
        votesText.setText(LottusseHelper.getTranslation("recipe", "votes").replace("%s1", String.valueOf(doc.getRatingCount())));
        // The vote label above takes the translated "votes" text and replaces "%s1" with the
        // count, e.g. 12 ratings give the text with "12" in place of "%s1".
        int stars = Utils.toStarRating(doc.getRating());
        // A value of n fills the first n stars and empties the rest, e.g. 3 gives stars 1–3 full
        // and 4–5 empty. A value outside 0–5 matches no case, so the stars keep their current
        // images.
        switch(stars) {
        	case 0:
        		ratingStar1.setImageResource(R.drawable.rating_star_empty);
            	ratingStar2.setImageResource(R.drawable.rating_star_empty);
            	ratingStar3.setImageResource(R.drawable.rating_star_empty);
            	ratingStar4.setImageResource(R.drawable.rating_star_empty);
            	ratingStar5.setImageResource(R.drawable.rating_star_empty);
        		break;
        	case 1:
        		ratingStar1.setImageResource(R.drawable.rating_star_full);
            	ratingStar2.setImageResource(R.drawable.rating_star_empty);
            	ratingStar3.setImageResource(R.drawable.rating_star_empty);
            	ratingStar4.setImageResource(R.drawable.rating_star_empty);
            	ratingStar5.setImageResource(R.drawable.rating_star_empty);
        		break;
        	case 2:
        		ratingStar1.setImageResource(R.drawable.rating_star_full);
            	ratingStar2.setImageResource(R.drawable.rating_star_full);
            	ratingStar3.setImageResource(R.drawable.rating_star_empty);
            	ratingStar4.setImageResource(R.drawable.rating_star_empty);
            	ratingStar5.setImageResource(R.drawable.rating_star_empty);
        		break;
        	case 3:
        		ratingStar1.setImageResource(R.drawable.rating_star_full);
            	ratingStar2.setImageResource(R.drawable.rating_star_full);
            	ratingStar3.setImageResource(R.drawable.rating_star_full);
            	ratingStar4.setImageResource(R.drawable.rating_star_empty);
            	ratingStar5.setImageResource(R.drawable.rating_star_empty);
        		break;
        	case 4:
        		ratingStar1.setImageResource(R.drawable.rating_star_full);
            	ratingStar2.setImageResource(R.drawable.rating_star_full);
            	ratingStar3.setImageResource(R.drawable.rating_star_full);
            	ratingStar4.setImageResource(R.drawable.rating_star_full);
            	ratingStar5.setImageResource(R.drawable.rating_star_empty);
        		break;
        	case 5:
        		ratingStar1.setImageResource(R.drawable.rating_star_full);
            	ratingStar2.setImageResource(R.drawable.rating_star_full);
            	ratingStar3.setImageResource(R.drawable.rating_star_full);
            	ratingStar4.setImageResource(R.drawable.rating_star_full);
            	ratingStar5.setImageResource(R.drawable.rating_star_full);
        		break;
        }
		// Recipe details
        if (doc instanceof Recipe)
        {
        	Recipe r = (Recipe) doc;
        	// Cooking time is shown only when it is non-null, non-empty and not the literal string
        	// "null". Otherwise the clock icon and text are both hidden.
        	if (r.getCookingTime() != null && r.getCookingTime().length() != 0 && !r.getCookingTime().equals("null"))
        	{
        		tagIcon.setVisibility(View.VISIBLE);
        		tagText.setVisibility(View.VISIBLE);
        		tagText.setText(r.getCookingTime());
        	}
        	else {
        		tagIcon.setVisibility(View.GONE);
        		tagText.setVisibility(View.GONE);
        	}
        	// Difficulty
        	difficultyIcon.setVisibility(View.VISIBLE);
    		difficultyText.setVisibility(View.VISIBLE);
    		difficultyText.setText(LottusseHelper.getTranslation("recipe", "difficulty"));
    		// 0 selects the easy icon, 1 medium and 2 hard. Any other value leaves the icon as it
    		// was, while the label is always the translated "difficulty" text.
    		switch(r.getDifficulty()) {
    			case 0:
                    difficultyIcon.setImageResource(R.drawable.difficulty_easy);
        			break;
    			case 1:
                    difficultyIcon.setImageResource(R.drawable.difficulty_medium);
        			break;
    			case 2:
                    difficultyIcon.setImageResource(R.drawable.difficulty_hard);
        			break;
    		}

        }
        else {
    		// Documents that are not Recipe hide both the time and the difficulty rows.
    		tagIcon.setVisibility(View.GONE);
    		tagText.setVisibility(View.GONE);
        	difficultyIcon.setVisibility(View.GONE);
    		difficultyText.setVisibility(View.GONE);
        }
	}

	/* GETTERS & SETTERS */

	public WeakReference<Callback> getCallback() {
		return callback;
	}

	/**
	 * Returns the document from the most recent bind, or null before the first one.
	 */
	public Document getDocument() {
		return document;
	}

	/**
	 * The caller must keep its own strong reference to the callback, otherwise it may be collected
	 * and clicks dropped.
	 */
	public void setCallback(WeakReference<Callback> callback) {
		this.callback = callback;
	}

}
