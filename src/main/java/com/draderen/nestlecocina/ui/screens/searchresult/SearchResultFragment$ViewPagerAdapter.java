/*
 * Builds the cover-flow pages for a ViewPager, one card per document in the list it holds. Each
 * card is inflated fresh and filled with text, a vote label, star icons, a play badge for video
 * documents and extra fields for recipes. The thumbnail is loaded only on the card's first
 * pre-draw, through the owning fragment's image manager. Because getItemPosition always answers
 * POSITION_NONE, every notifyDataSetChanged, including the one in setDocuments, makes the pager
 * drop and rebuild its live pages from the current list. Tapping a card opens the detail screen
 * for the document at the card's stored position.
 */
package com.draderen.nestlecocina.ui.screens.searchresult;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.applogic.entities.recipe.Document;
import com.draderen.nestlecocina.applogic.entities.recipe.Recipe;
import com.draderen.nestlecocina.applogic.entities.recipe.VideoRecipe;
import com.draderen.nestlecocina.applogic.entities.recipe.VideoTrick;
import com.draderen.nestlecocina.main.AppContext;
import com.draderen.nestlecocina.ui.navigator.ScreenNavigator;
import com.draderen.nestlecocina.ui.toolkit.Fonts;
import com.draderen.nestlecocina.utils.LottusseHelper;
import com.draderen.nestlecocina.utils.Utils;

import java.util.List;

/**
 * Each page key is the inflated card view itself, so instantiateItem, destroyItem and
 * isViewFromObject all work on that one object.
 */
class SearchResultFragment$ViewPagerAdapter extends PagerAdapter {

	/**
	 * Read again on every getCount, instantiateItem and click, so the pages always follow
	 * whichever list is stored here; a null list would make getCount throw.
	 */
	List<Document> documents;
	/**
	 * Supplies the activity for navigation and the image manager for thumbnails; it must outlive
	 * the pages it owns.
	 */
	final SearchResultFragment fragment;
	
	public SearchResultFragment$ViewPagerAdapter(SearchResultFragment fragment, List<Document> documents) {
		this.fragment = fragment;
		this.documents = documents;
	}

	/**
	 * The reference is replaced, not copied, so later changes to the passed list also show up once
	 * the adapter is notified again.
	 */
	public void setDocuments(List<Document> documents) {
		this.documents = documents;
		this.notifyDataSetChanged();
	}
	
    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt from the current list after it changes.
        return POSITION_NONE;
    }

    /**
     * The object is the view returned by instantiateItem, so the cast always matches what was
     * added to the container.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    	(container).removeView((View) object);
    }

	@Override
	public int getCount() {
		return documents.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated with no parent, so nothing is attached yet; the card joins the container only
		// at the end of this method.
		View view = View.inflate(container.getContext(), R.layout.view_recipe_coverflow, null);
		
		// Set click event handler.
		view.setTag(position);
		// The click handler reads the position from the tag at click time rather than capturing it
		// when the card is built.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A missing or non-Integer tag leaves -1, which fails the range check below, so
				// the tap does nothing.
				int position = -1;
				if (v.getTag() != null && v.getTag() instanceof Integer) {
					position = (Integer)v.getTag();
				}
				
				// This check ignores a stale card whose position is past the current list, for
				// example tag 4 when only 3 documents remain.
				if (position >= 0 && position < documents.size()) {
					ScreenNavigator.showRecipeDetail(fragment.getActivity(), documents.get(position));
				}
			}
		});
		
		TextView recipeTitle = (TextView) view.findViewById(R.id.recipeCoverflowTitle);
		TextView recipeAuthor = (TextView) view.findViewById(R.id.recipeCoverflowAuthor);
		ImageView recipeRating1 = (ImageView) view.findViewById(R.id.recipeCoverflowRating1);
		ImageView recipeRating2 = (ImageView) view.findViewById(R.id.recipeCoverflowRating2);
		ImageView recipeRating3 = (ImageView) view.findViewById(R.id.recipeCoverflowRating3);
		ImageView recipeRating4 = (ImageView) view.findViewById(R.id.recipeCoverflowRating4);
		ImageView recipeRating5 = (ImageView) view.findViewById(R.id.recipeCoverflowRating5);
		TextView recipeRatingsLabel = (TextView) view.findViewById(R.id.recipeCoverflowRatingsLabel);
		ImageView recipeThumbnail = (ImageView) view.findViewById(R.id.recipeCoverflowThumbnail);
		ImageView recipeThumbnailBorder = (ImageView) view.findViewById(R.id.recipeCoverflowThumbnailBorder);
		ImageView recipePlayOverlay = (ImageView) view.findViewById(R.id.recipeCoverflowPlayOverlay);
		TextView recipeSummaryLabel = (TextView) view.findViewById(R.id.recipeCoverflowSummaryLabel);
		ImageView recipeOriginIcon = (ImageView) view.findViewById(R.id.recipeCoverflowOriginIcon);
		TextView recipeOriginLabel = (TextView) view.findViewById(R.id.recipeCoverflowOriginLabel);
		TextView recipeCuisineLabel = (TextView) view.findViewById(R.id.recipeCoverflowCuisineLabel);
		ImageView recipeCaloriesIcon = (ImageView) view.findViewById(R.id.recipeCoverflowCaloriesIcon);
		TextView recipeDurationLabel = (TextView) view.findViewById(R.id.recipeCoverflowDurationLabel);
		TextView recipeServingsLabel = (TextView) view.findViewById(R.id.recipeCoverflowServingsLabel);
		
		// The pager only asks for positions below getCount, so this lookup stays within the list
		// as long as the list has not shrunk in between.
		final Document document = documents.get(position);

		// Apply the fonts.
		Fonts.applyTabletFont(recipeTitle, 2);
		Fonts.applyTabletFont(recipeAuthor, 3);
		Fonts.applyTabletFont(recipeRatingsLabel, 6);
		Fonts.applyTabletFont(recipeOriginLabel, 4);
		Fonts.applyTabletFont(recipeCuisineLabel, 5);
		Fonts.applyTabletFont(recipeDurationLabel, 5);
		Fonts.applyTabletFont(recipeServingsLabel, 4);
		Fonts.applyTabletFont(recipeSummaryLabel, 4);

		// The title text comes from getTitle.
		recipeTitle.setText(document.getTitle());
		recipeAuthor.setText(document.getSubtitle());
		
		// Postpone the loading of the image until the view is about to be drawn.
		final ImageView recipeThumbnailFinal = recipeThumbnail;
		final ImageView recipeThumbnailBorderFinal = recipeThumbnailBorder;
		// Deferring the load means no image request is made for a card that is built but never
		// drawn.
		recipeThumbnail.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
		    @Override
		    public boolean onPreDraw() {
		        // Remove the preDraw listener in order to avoid multiple executions.
		        recipeThumbnailFinal.getViewTreeObserver().removeOnPreDrawListener(this);

		        // Load and display the image.
		        fragment.imageManager.displayDocumentImageWithLoader(recipeThumbnailFinal, recipeThumbnailBorderFinal, document, true);
		        // Returning true lets the current draw pass go ahead.
		        return true;
		    }
		});
		
		// The translated template's "%s1" marker is replaced by the vote count, so a count of 12
		// puts "12" where the marker was.
		recipeRatingsLabel.setText(LottusseHelper.getTranslation("recipe", "votes").replace("%s1", String.valueOf(document.getRatingCount())));

		// Star ratings.
		switch (Utils.toStarRating(document.getRating())) {
		// Each case from 0 to 5 fills that many stars from the left and leaves the rest empty; for
		// example, 3 gives stars one to three full and four and five empty. Tablet layouts use the
		// small drawables.
		case 0: // No stars.
			recipeRating1.setImageResource(AppContext.tabletLayout ? R.drawable.star_red_empty_small : R.drawable.star_red_empty);
			recipeRating2.setImageResource(AppContext.tabletLayout ? R.drawable.star_red_empty_small : R.drawable.star_red_empty);
			recipeRating3.setImageResource(AppContext.tabletLayout ? R.drawable.star_red_empty_small : R.drawable.star_red_empty);
			recipeRating4.setImageResource(AppContext.tabletLayout ? R.drawable.star_red_empty_small : R.drawable.star_red_empty);
			recipeRating5.setImageResource(AppContext.tabletLayout ? R.drawable.star_red_empty_small : R.drawable.star_red_empty);

			break;
		case 1:
			recipeRating1.setImageResource(AppContext.tabletLayout ? R.drawable.star_red_full_small : R.drawable.star_red_full);
			recipeRating2.setImageResource(AppContext.tabletLayout ? R.drawable.star_red_empty_small : R.drawable.star_red_empty);
			recipeRating3.setImageResource(AppContext.tabletLayout ? R.drawable.star_red_empty_small : R.drawable.star_red_empty);
			recipeRating4.setImageResource(AppContext.tabletLayout ? R.drawable.star_red_empty_small : R.drawable.star_red_empty);
			recipeRating5.setImageResource(AppContext.tabletLayout ? R.drawable.star_red_empty_small : R.drawable.star_red_empty);

			break;
		case 2:
			recipeRating1.setImageResource(AppContext.tabletLayout ? R.drawable.star_red_full_small : R.drawable.star_red_full);
			recipeRating2.setImageResource(AppContext.tabletLayout ? R.drawable.star_red_full_small : R.drawable.star_red_full);
			recipeRating3.setImageResource(AppContext.tabletLayout ? R.drawable.star_red_empty_small : R.drawable.star_red_empty);
			recipeRating4.setImageResource(AppContext.tabletLayout ? R.drawable.star_red_empty_small : R.drawable.star_red_empty);
			recipeRating5.setImageResource(AppContext.tabletLayout ? R.drawable.star_red_empty_small : R.drawable.star_red_empty);

			break;
		case 3:
			recipeRating1.setImageResource(AppContext.tabletLayout ? R.drawable.star_red_full_small : R.drawable.star_red_full);
			recipeRating2.setImageResource(AppContext.tabletLayout ? R.drawable.star_red_full_small : R.drawable.star_red_full);
			recipeRating3.setImageResource(AppContext.tabletLayout ? R.drawable.star_red_full_small : R.drawable.star_red_full);
			recipeRating4.setImageResource(AppContext.tabletLayout ? R.drawable.star_red_empty_small : R.drawable.star_red_empty);
			recipeRating5.setImageResource(AppContext.tabletLayout ? R.drawable.star_red_empty_small : R.drawable.star_red_empty);

			break;
		case 4:
			recipeRating1.setImageResource(AppContext.tabletLayout ? R.drawable.star_red_full_small : R.drawable.star_red_full);
			recipeRating2.setImageResource(AppContext.tabletLayout ? R.drawable.star_red_full_small : R.drawable.star_red_full);
			recipeRating3.setImageResource(AppContext.tabletLayout ? R.drawable.star_red_full_small : R.drawable.star_red_full);
			recipeRating4.setImageResource(AppContext.tabletLayout ? R.drawable.star_red_full_small : R.drawable.star_red_full);
			recipeRating5.setImageResource(AppContext.tabletLayout ? R.drawable.star_red_empty_small : R.drawable.star_red_empty);

			break;
		case 5:
			recipeRating1.setImageResource(AppContext.tabletLayout ? R.drawable.star_red_full_small : R.drawable.star_red_full);
			recipeRating2.setImageResource(AppContext.tabletLayout ? R.drawable.star_red_full_small : R.drawable.star_red_full);
			recipeRating3.setImageResource(AppContext.tabletLayout ? R.drawable.star_red_full_small : R.drawable.star_red_full);
			recipeRating4.setImageResource(AppContext.tabletLayout ? R.drawable.star_red_full_small : R.drawable.star_red_full);
			recipeRating5.setImageResource(AppContext.tabletLayout ? R.drawable.star_red_full_small : R.drawable.star_red_full);

			break;
		// Any value outside 0 to 5 leaves the five star icons as the layout defines them.
		default:
			break;
		}

		// Make adjustments in play badge visibility.
		recipePlayOverlay.setVisibility(View.GONE);

		// The badge was hidden just above, so only these two document types end up showing it.
		if (document instanceof VideoTrick) {
			VideoTrick recipe = (VideoTrick) document;
			recipePlayOverlay.setVisibility(View.VISIBLE);
		} else if (document instanceof VideoRecipe) {
			VideoRecipe recipe = (VideoRecipe) document;
			recipePlayOverlay.setVisibility(View.VISIBLE);
		}
		

		// Only recipes get the fields below; other documents keep the layout's values for them.
		if (document instanceof Recipe) {
			Recipe recipe = (Recipe) document;

			// Views are built fresh for each page, so the origin icon stays at its layout default
			// unless a cooking time is present.
			if (recipe.getCookingTime() != null && recipe.getCookingTime().length() != 0) {
				recipeOriginIcon.setVisibility(View.VISIBLE);
				recipeOriginLabel.setText(recipe.getCookingTime());
			}

			// Difficulty levels other than 0..2 keep the layout's default icon.
			switch (recipe.getDifficulty()) {
			case 0:
				recipeCaloriesIcon.setImageResource(R.drawable.icocircle_calories_0);
				break;
			case 1:
				recipeCaloriesIcon.setImageResource(R.drawable.icocircle_calories_1);
				break;
			case 2:
				recipeCaloriesIcon.setImageResource(R.drawable.icocircle_calories_2);
				break;
			default:
				break;
			}

			recipeServingsLabel.setText(String.valueOf(recipe.getCalories()));
			recipeSummaryLabel.setText(recipe.getRations());
		}

		(container).addView(view);

		// The same view is handed back as the page key, and isViewFromObject matches it against
		// the pager's child views.
		return view;

	}

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Because the key is the page view itself, equality with the child view is enough to tell
        // which page it belongs to.
        return view.equals(object);
    }
	
}
