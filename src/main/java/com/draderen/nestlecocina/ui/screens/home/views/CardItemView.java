package com.draderen.nestlecocina.ui.screens.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draderen.library.lottusse.Lottusse;
import com.draderen.library.utils.DLog;
import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.applogic.boundaries.interactors.GenericActorOutput;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeDocType;
import com.draderen.nestlecocina.applogic.entities.card.CardItem;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActor;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorRequest;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorResponse;
import com.draderen.nestlecocina.applogic.interactors.getmostviewedrecipes.GetMostViewedRecipesActor;
import com.draderen.nestlecocina.applogic.interactors.getmostviewedrecipes.GetMostViewedRecipesRequest;
import com.draderen.nestlecocina.applogic.interactors.getmostviewedrecipes.GetMostViewedRecipesResponse;
import com.draderen.nestlecocina.applogic.interactors.searchdocuments.SearchDocumentsActor;
import com.draderen.nestlecocina.applogic.interactors.searchdocuments.SearchDocumentsRequest;
import com.draderen.nestlecocina.applogic.interactors.searchdocuments.SearchDocumentsResponse;
import com.draderen.nestlecocina.applogic.mediator.InteractorsMediator;
import com.draderen.nestlecocina.ui.toolkit.Fonts;
import com.draderen.nestlecocina.ui.toolkit.ImageManager;
import com.draderen.nestlecocina.utils.LottusseHelper;
import com.draderen.nestlecocina.utils.Utils;

import java.lang.ref.WeakReference;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Card tile on the home screen. It shows a title, a recipe count, a category icon and a photo
 * fetched through the interactor mediator. It listens for actor results and keeps only those
 * labelled with its own requestId.
 */
@EViewGroup(R.layout.item_card)
public class CardItemView extends RelativeLayout implements GenericActorOutput {

	/** Receives clicks on a card. */
	public static interface Callback {
		void onItemClicked(CardItemView cardItemView);
	}

	@Bean
	InteractorsMediator interactorsMediator;
	@Bean
	ImageManager imageManager;
	@ViewById
	ImageView photoView;
	@ViewById
	ImageView placeholderView;
	@ViewById
	ImageView videoIcon;
	@ViewById
	TextView titleView;
	@ViewById
	TextView recipeCountView;
	@ViewById
	ImageView categoryIcon;
	protected CardItem cardItem;
	/**
	 * Held weakly so the card does not keep its owner alive. A null reference, or one whose target
	 * was collected, makes clicks do nothing.
	 */
	protected WeakReference<Callback> callback = null;
	/**
	 * This is only a placeholder until bindCardItem sets hashCode plus title, which is what the
	 * actor label is matched against.
	 */
	String requestId = String.valueOf(hashCode());
	private boolean observersUnregistered = false;

	public CardItemView(Context context) {
		super(context);
	}

	public CardItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CardItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void updateRecipeCount() {
		// A recipe count of -1 means no count is shown. INVISIBLE rather than GONE keeps the row's space
		// in the layout.
		if (cardItem.getRecipeCount() == -1) {
			recipeCountView.setVisibility(View.INVISIBLE);
		} else {
			recipeCountView.setVisibility(View.VISIBLE);
			// Both branches fill "%s1" with the recipe count, so a count of 1 gives the same text as
			// the general case.
			String text = cardItem.getRecipeCount() != 1 ? LottusseHelper.getTranslation("home", "numrecipes").replace("%s1", String.valueOf(cardItem.getRecipeCount())) : LottusseHelper.getTranslation("home", "numrecipes").replace("%s1", String.valueOf(1));
			recipeCountView.setText(text);
		}
	}

	private void applyFonts() {
		Fonts.applyFont(titleView, 10);
		Fonts.applyFont(recipeCountView, 8);
	}

	@AfterViews
	void registerActors() {
		interactorsMediator.registerObserver(this, SearchDocumentsActor.class);
		interactorsMediator.registerObserver(this, GetMostViewedRecipesActor.class);
	}

	@Click(R.id.cardLayout)
	public void onCardClicked(View item) {
		// Clicks are ignored until a card is bound and while the view is hidden or gone.
		if (callback != null && callback.get() != null && cardItem!=null && this.getVisibility()==View.VISIBLE) {
			callback.get().onItemClicked(this);
		}
	}

	public void bindCardItem(final CardItem cardItem) {
		this.cardItem = cardItem;
		// The title is added so that a recycled view rebinding to another card gets a new label.
		// Responses still in flight for the old card then no longer match. Two cards with the same
		// title in views with equal hash codes would collide.
		this.requestId = String.valueOf(hashCode()) + cardItem.getTitle();

		applyFonts();

		if (cardItem.getDocType() == RecipeDocType.VIDEORECIPE || cardItem.getDocType() == RecipeDocType.VIDEOTRICK) {
			videoIcon.setVisibility(View.VISIBLE);
		} else
			videoIcon.setVisibility(View.GONE);

		// Cards that use their first recipe's photo still need it looked up. Cards with a recipe count
		// of -1 are also queried so the total can fill it. Other cards already hold their photo URL.
		if(cardItem.getUseFirstRecipePhoto() || cardItem.getRecipeCount()==-1){
			if (cardItem.getMostSeen()) {
				// Most-seen cards take their image from the most-viewed list instead of a search.
				GetMostViewedRecipesRequest getMostViewedRecipesRequest = new GetMostViewedRecipesRequest(1);
				interactorsMediator.execute(GetMostViewedRecipesActor.class, requestId, getMostViewedRecipesRequest);
			} else {
				// Request image for card item
				interactorsMediator.execute(SearchDocumentsActor.class, requestId, new SearchDocumentsRequest(cardItem.getDocType(), cardItem.getSearchFilter(), 1, 1));
			}	
		}


		// Codes outside 0..6 leave the icon untouched, so a recycled view keeps the previous
		// card's icon.
		switch (cardItem.getBrand().getCode()) {
		case 0:
			categoryIcon.setImageBitmap(null);
			break;
		case 1:
			categoryIcon.setImageResource(R.drawable.ficon_breakfast);
			break;
		case 2:
			categoryIcon.setImageResource(R.drawable.ficon_main);
			break;
		case 3:
			categoryIcon.setImageResource(R.drawable.ficon_chef);
			break;
		case 4:
			categoryIcon.setImageResource(R.drawable.ficon_dessert);
			break;
		case 5:
			categoryIcon.setImageResource(R.drawable.ficon_soup);
			break;
		case 6:
			categoryIcon.setImageResource(R.drawable.ficon_starter);
			break;
		}
		
		// A card that has its photo URL (given, or stored by an earlier success) reuses it. The load
		// waits for pre-draw so photoView has a measured size.
		if(!cardItem.getUseFirstRecipePhoto()){
			photoView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
	            public boolean onPreDraw() {
	                // The one-shot listener removes itself first, so the image is requested only
	                // once per bind.
	                photoView.getViewTreeObserver().removeOnPreDrawListener(this);
	                imageManager.displayImageUrl(photoView, placeholderView, cardItem.getPhotoUrl());
	                return true;
	            } 
	        });
		}

		titleView.setText(cardItem.getTitle());

		updateRecipeCount();
	}

	@Override
	public void onActorStarted(final GenericActor actor, final GenericActorRequest request) {
		Utils.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DLog.logDebug("ACTOR CANCELLED");
			}
		});
	}

	@Override
	public void onActorSucceeded(final GenericActor actor, final GenericActorRequest request, final GenericActorResponse response) {
		Utils.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (actor instanceof SearchDocumentsActor) {

					if(requestId.equals(actor.getLabel())){

						SearchDocumentsResponse sr = (SearchDocumentsResponse) response;

						// A total above 1 replaces the recipe count.
						if(sr.getTotalCount()>1){
							cardItem.setRecipeCount(sr.getTotalCount());
							updateRecipeCount();	
						}

						// The first success on a card that uses its first recipe's photo builds the
						// URL from the first document and stores it as the photo URL. It then clears
						// that flag, so later binds skip the request and reuse that URL. An empty document list
						// leaves the card as it is.
						if(cardItem.getUseFirstRecipePhoto()){
							if(sr.getDocuments().isEmpty()) return;
							// show image
							final String imagePath = imageManager.buildImageUrl(getContext(), sr.getDocuments().get(0), photoView.getWidth(), photoView.getHeight());
							photoView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					            public boolean onPreDraw() {
					                photoView.getViewTreeObserver().removeOnPreDrawListener(this);
					                imageManager.displayImageUrl(photoView, placeholderView, imagePath);
					                return true;
					            } 
					        });
							cardItem.setPhotoUrl(imagePath);
							cardItem.setUseFirstRecipePhoto(false);
						}else{
							final String imagePath = cardItem.getPhotoUrl();
							photoView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					            public boolean onPreDraw() {
					                photoView.getViewTreeObserver().removeOnPreDrawListener(this);
					                imageManager.displayImageUrl(photoView, placeholderView, imagePath);
					                return true;
					            } 
					        });
						}
					}

				} else if (actor instanceof GetMostViewedRecipesActor ) {
					if(requestId.equals(actor.getLabel())){

						GetMostViewedRecipesResponse sr = (GetMostViewedRecipesResponse) response;

						// The recipe count comes from a config value, not from the response. A non-numeric
						// value throws NumberFormatException.
						cardItem.setRecipeCount(Integer.valueOf(Lottusse.getInstance().getSelectedStructuredContent("config").getString("searchconfig", "mostseen")).intValue());
						updateRecipeCount();

						// A card that has its photo URL receiving this response does not redraw, unlike the
						// search branch above.
						if(cardItem.getUseFirstRecipePhoto()){
							if(sr.getRecipes().isEmpty()) return;
							// show image
							final String imagePath = imageManager.buildImageUrl(getContext(), sr.getRecipes().get(0), photoView.getWidth(), photoView.getHeight());
							cardItem.setPhotoUrl(imagePath);
							photoView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					            public boolean onPreDraw() {
					                photoView.getViewTreeObserver().removeOnPreDrawListener(this);
					                imageManager.displayImageUrl(photoView, placeholderView, cardItem.getPhotoUrl());
					                return true;
					            } 
					        });
							cardItem.setUseFirstRecipePhoto(false);
						}
					}

				}
			}
		});
	}

	@Override
	public void onActorFailed(GenericActor actor, GenericActorRequest request, final Exception exception) {
		Utils.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DLog.logError("ACTOR FAILED " + exception.getMessage(), exception);
			}
		});
	}

	public WeakReference<Callback> getCallback() {
		return callback;
	}

	public CardItem getCardItem() {
		return cardItem;
	}

	/**
	 * Observers are registered after views are bound and removed on detach. This stops the
	 * mediator from calling back into a view that is off screen.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		interactorsMediator.unregisterObserver(this, SearchDocumentsActor.class);
		interactorsMediator.unregisterObserver(this, GetMostViewedRecipesActor.class);
		observersUnregistered = true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (observersUnregistered) {
			registerActors();
			observersUnregistered = false;
		}
	}

	public void setCallback(WeakReference<Callback> callback) {
		this.callback = callback;
	}
}
