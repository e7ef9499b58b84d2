/*
 * Card for a tablet cover flow. bindDocument stores a Document and fills the card from it, with
 * getSelected choosing the card background and whether statusBadge shows. The thumbnail loads on
 * the next pre-draw through ThumbnailLoader. A click on the view with id coverFlowRecipeView is
 * passed to the weakly held Callback once a document is bound.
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
import com.draderen.nestlecocina.applogic.entities.recipe.VideoRecipe;
import com.draderen.nestlecocina.applogic.entities.recipe.VideoTrick;
import com.draderen.nestlecocina.ui.toolkit.Fonts;
import com.draderen.nestlecocina.ui.toolkit.ImageManager;

import java.lang.ref.WeakReference;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Tablet cover flow card: thumbnail, title, description, video badge and a badge for the selected
 * item.
 */
@EViewGroup(R.layout.coverflow_recipe_item)
public class CoverFlowRecipeView extends RelativeLayout {

    public CoverFlowRecipeView(Context context) {
        super(context);
    }

    public CoverFlowRecipeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CoverFlowRecipeView(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
    }

    @Bean
    ImageManager imageManager;

    /**
     * Its background is swapped on each bind depending on the selected state.
     */
    @ViewById
    RelativeLayout cardBackground;

    @ViewById
    ImageView thumbnail;

    @ViewById
    ImageView thumbnailOverlay;

    @ViewById
    ImageView overlayIcon;

    @ViewById
    TextView titleText;

    @ViewById
    TextView descriptionText;

    @ViewById
    ImageView videoBadge;

    @ViewById
    ImageView statusBadge;

    /**
     * Runs on every bind, reapplying the same fonts to the title and description.
     */
    private void applyFonts() {
        Fonts.applyFont(this.titleText, 2);
        Fonts.applyFont(this.descriptionText, 3);
    }

    /**
     * Null until the first bindDocument. Clicks before that are ignored.
     */
    protected Document document;

    /**
     * Weakly held, so clicks stop being reported once the referent has been cleared.
     */
    protected WeakReference<CoverFlowRecipeView.Callback> callback = null;

    public WeakReference<CoverFlowRecipeView.Callback> getCallback() {
        return callback;
    }

    public Document getDocument() {
        return document;
    }

    public void setCallback(WeakReference<CoverFlowRecipeView.Callback> callback) {
        this.callback = callback;
    }

    @Click(R.id.coverFlowRecipeView)
    public void onCardClick(View view) {
        // Unlike BigRecipeView's handlers, this one does not check visibility, so it fires whether
        // or not the card is VISIBLE.
        if(this.callback != null && this.callback.get() != null && this.document != null) {
            this.callback.get().onCardClicked(this);
        }
    }

    public void bindDocument(Document document) {
        // Expects a non-null document and inflated child views, since each line below dereferences
        // them.
        this.document = document;
        applyFonts();

        // Selected documents get a different background and show statusBadge.
        if(document.getSelected()) {
            this.cardBackground.setBackgroundResource(R.drawable.coverflow_card_deleted);
            this.statusBadge.setVisibility(View.VISIBLE);
        } else {
            // The unselected state sets a color resource as the background, while the selected
            // state uses a drawable.
            this.cardBackground.setBackgroundResource(R.color.coverflow_card_background);
            this.statusBadge.setVisibility(View.GONE);
        }

        // The image load waits for the next pre-draw pass, with this document captured when the
        // card is bound.
        this.thumbnail.getViewTreeObserver().addOnPreDrawListener(new ThumbnailLoader(this, document));

        this.titleText.setText(document.getTitle());
        this.descriptionText.setText(document.getSubtitle());

        // Video recipes and video tricks show the badge. Every other Document hides it with GONE.
        if(document instanceof VideoRecipe || document instanceof VideoTrick) {
            this.videoBadge.setVisibility(VISIBLE);
        } else {
            this.videoBadge.setVisibility(GONE);
        }
    }

    /**
     * The only event is a card click, and the view passed in exposes the bound document through
     * getDocument.
     */
    public interface Callback {
        void onCardClicked(CoverFlowRecipeView view);
    }

    /**
     * Static, so it holds the card only through its own view field.
     */
    static class ThumbnailLoader implements ViewTreeObserver.OnPreDrawListener {
        final CoverFlowRecipeView view;

        final Document document;

        ThumbnailLoader(CoverFlowRecipeView view, Document document) {
            this.view = view;
            this.document = document;
        }

        @Override
        public boolean onPreDraw() {
            // The listener unregisters itself before loading, so the image is requested once per
            // bind. Returning true lets the frame draw.
            view.thumbnail.getViewTreeObserver().removeOnPreDrawListener(this);
            view.imageManager.displayDocumentImageWithLoader(view.thumbnail, view.thumbnailOverlay, this.document, true);

            return true;
        }
    }
}
