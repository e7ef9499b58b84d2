/*
 * Shows one card item as a tile and searches for its missing thumbnail URL or unknown recipe
 * count. bind fills the title, badge, brand icon and count. For such items it also sends a
 * one-result document search through the mediator, tagged with requestTag. The view registers as
 * an observer once its views are set and unregisters on detach. A matching reply, handled on the
 * UI thread, writes the count and the first document's image URL back into the card item. Clicks
 * on the main frame go to the weakly held callback.
 */
package com.draderen.nestlecocina.ui.screens.ingredients.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draderen.library.utils.DLog;
import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.applogic.boundaries.interactors.GenericActorOutput;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeDocType;
import com.draderen.nestlecocina.applogic.entities.card.CardItem;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActor;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorRequest;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorResponse;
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

@EViewGroup(R.layout.row_card)
public class IngredientsCardItemView extends RelativeLayout implements GenericActorOutput {

    /**
     * Item from the latest bind, or null before the first one; handleClick ignores clicks while it
     * is null. Search replies write their results back into this object.
     */
    protected CardItem cardItem;

    @Bean
    ImageManager imageManager;

    @Bean
    InteractorsMediator mediator;

    /**
     * This and the other view fields are set by the subclass's onViewChanged once row_card is
     * inflated. They stay null until then.
     */
    @ViewById
    ImageView thumbnail;

    @ViewById
    ImageView fallbackImage;

    @ViewById
    ImageView videoBadge;

    @ViewById
    TextView recipeCountLabel;

    @ViewById
    TextView title;

    @ViewById
    ImageView typeIcon;

    /**
     * Tag for this view's search request; replies carrying another label are ignored, all of them
     * on a card that is never bound (the empty half of a tablet's row).
     */
    String requestTag = String.valueOf(hashCode());

    /**
     * Counts binds on this view. bind pre-increments it, so the first bind's tag ends in _1 and
     * the third bind's in _3.
     */
    private int bindCount = 0;

    public interface Callback {
        public void onCardSelected(final IngredientsCardItemView card);
    }

    /**
     * A weak reference supplied by the renderer. It is null until setCallback, and both the
     * reference and its target are checked before a click is reported.
     */
    protected WeakReference<Callback> callback = null;

    public IngredientsCardItemView(final Context context) {
        super(context);
    }

    public IngredientsCardItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public IngredientsCardItemView(final Context context,
                                   final AttributeSet attrs,
                                   final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A count of -1 marks it unknown and hides the label. Every other count except 1, including 0,
     * uses the numrecipes key with %s1 replaced by the number: 3 gives the numrecipes text with 3,
     * and 1 gives the numrecipe text with 1.
     */
    private void updateRecipeCount() {
        if (cardItem.getRecipeCount() == -1) {
            recipeCountLabel.setVisibility(View.INVISIBLE);
        } else {
            recipeCountLabel.setVisibility(View.VISIBLE);

            String text = "";

            if ( cardItem.getRecipeCount() != 1 ) {
                text = LottusseHelper.getTranslation("home", "numrecipes").replace("%s1", String.valueOf(cardItem.getRecipeCount()));
            } else {
                text = LottusseHelper.getTranslation("home", "numrecipe").replace("%s1", String.valueOf(1));
            }

            recipeCountLabel.setText(text);
        }
    }

    private void applyFonts() {

        Fonts.applyFont(title, 10);

        Fonts.applyFont(recipeCountLabel, 8);
    }

    @AfterViews
    void registerActor() {
        mediator.registerObserver(this, SearchDocumentsActor.class);
    }

    @Click(R.id.mainFrame)
    public void handleClick(final View view) {
        // A click is reported only with a live callback target, a bound item and the view VISIBLE,
        // so the hidden empty half of a pair row reports nothing.
        if (callback != null && callback.get() != null && cardItem != null && getVisibility() == View.VISIBLE) {
            callback.get().onCardSelected(this);
        }
    }

    /**
     * Rebinding a recycled view replaces cardItem; an earlier request's reply is filtered by tag,
     * which changes on every bind.
     */
    public void bind(final CardItem card_item) {
        // The field and the parameter hold the same item here. The pre-draw listener below
        // captures card_item, though, so it keeps this bind's item even if the view is bound again
        // before it draws.
        cardItem = card_item;

        applyFonts();

        // Only the two video document types show the badge. GONE removes it from the layout for
        // all others, undoing a badge left by an earlier bind.
        if (cardItem.getDocType() == RecipeDocType.VIDEORECIPE || cardItem.getDocType() == RecipeDocType.VIDEOTRICK) {
            videoBadge.setVisibility(View.VISIBLE);
        } else {
            videoBadge.setVisibility(View.GONE);
        }


        // hashCode of the view plus a bind counter, so each rebind of the same view gets its own tag.
        requestTag = String.valueOf(hashCode()) + "_" + (++bindCount);

        // Items that use their first recipe's photo, or have a recipe count of -1, ask for one result so the thumbnail URL and count can
        // be learned.
        if (cardItem.getUseFirstRecipePhoto() || cardItem.getRecipeCount() == -1 ) {
            // The reply is matched by the tag passed here. onActorSucceeded reads only its total
            // count and its first document.
            mediator.execute(SearchDocumentsActor.class, requestTag, new SearchDocumentsRequest(cardItem.getDocType(), cardItem.getSearchFilter(), 1, 1));

            DLog.logError(requestTag);
        }

        title.setText(cardItem.getTitle());

        // updateRecipeCount, at the end of bind, sets this label again with its own choice of key
        // and the label's visibility.
        if (cardItem.getRecipeCount() < 2 ) {
            recipeCountLabel.setText(LottusseHelper.getTranslation("home", "numrecipe").replace("%s1",  String.valueOf(cardItem.getRecipeCount())));

        } else {
            recipeCountLabel.setText(LottusseHelper.getTranslation("home", "numrecipes").replace("%s1",  String.valueOf(cardItem.getRecipeCount())));

        }

        // Brand icon by brand code
        switch (cardItem.getBrand().getCode()) {
            case 0:
                typeIcon.setImageBitmap(null);
                break;
            case 1:
                typeIcon.setImageResource(R.drawable.brand_buitoni);
                break;
            case 2:
                typeIcon.setImageResource(R.drawable.brand_lacocinera);
                break;
            case 3:
                typeIcon.setImageResource(R.drawable.brand_maggi);
                break;
            case 4:
                typeIcon.setImageResource(R.drawable.brand_ideal);
                break;
            case 5:
                typeIcon.setImageResource(R.drawable.brand_lalechera);
                break;
            case 6:
                typeIcon.setImageResource(R.drawable.brand_nestlepostres);
                break;
            // Codes without a case leave the icon unchanged, so a reused view keeps the icon of
            // its previous item.
            default:
                break;
        }

        // Any other item already has its photo URL, set after an earlier search.
        if ( !cardItem.getUseFirstRecipePhoto() ) {

            // Loading waits for the next pre-draw, when thumbnail has been measured and laid out.
            // The listener removes itself first, so it runs only once.
            thumbnail.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    thumbnail.getViewTreeObserver().removeOnPreDrawListener(this);

                    imageManager.displayImageUrl(thumbnail, fallbackImage, card_item.getPhotoUrl());

                    return true;
                }
            });
        }

        title.setText(cardItem.getTitle());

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

        // The reply is handled inside a Runnable posted to the UI thread, where the views below
        // are touched.
        Utils.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The type check guards the cast below, and the label check drops stale replies.
                // After binds tagged X_1 and X_2, a late reply for X_1 no longer equals requestTag
                // and is ignored.
                if (actor instanceof SearchDocumentsActor &&
                        requestTag.equals(actor.getLabel())) {

                    SearchDocumentsResponse documentsResponse = (SearchDocumentsResponse) response;


                    // A total above 0 updates the count; 0 leaves the current one.
                    if ( documentsResponse.getTotalCount() > 0 ) {
                        cardItem.setRecipeCount(documentsResponse.getTotalCount());
                        updateRecipeCount();
                    }

                    // Only the first document is used, and its image URL is built for thumbnail's
                    // current width and height. If the flag is set but no documents came back,
                    // neither branch runs and the thumbnail is left as it is.
                    if ( cardItem.getUseFirstRecipePhoto() && !documentsResponse.getDocuments().isEmpty() ) {

                        final String url = imageManager.buildImageUrl(getContext(), documentsResponse.getDocuments().get(0), thumbnail.getWidth(), thumbnail.getHeight());

                        thumbnail.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                thumbnail.getViewTreeObserver().removeOnPreDrawListener(this);

                                imageManager.displayImageUrl(thumbnail, fallbackImage, url);

                                return true;
                            }
                        });

                        // Storing the URL and clearing the flag lets a later bind of this item
                        // load the URL directly. That bind skips the search entirely when the
                        // count is not -1.
                        cardItem.setPhotoUrl(url);
                        cardItem.setUseFirstRecipePhoto(false);

                    } else if ( !cardItem.getUseFirstRecipePhoto() ) {
                        // An item that already had a URL is loaded from it again on the next
                        // pre-draw, in the same way as the load that bind queued.
                        final String url = cardItem.getPhotoUrl();
                        thumbnail.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                thumbnail.getViewTreeObserver().removeOnPreDrawListener(this);

                                imageManager.displayImageUrl(thumbnail, fallbackImage, url);

                                return true;
                            }
                        });
                    }
                }

            }
        });

    }

    @Override
    public void onActorFailed(final GenericActor actor, final GenericActorRequest request, final Exception exception) {
        // Logs the failure on the UI thread; the card keeps the values bind gave it.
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

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the mediator from delivering search events to a view that has left the window.
        mediator.unregisterObserver(this, SearchDocumentsActor.class);
    }

    public void setCallback(final WeakReference<Callback> callback) {
        this.callback = callback;
    }
}
