/*
 * A list row that shows one ImportableRecipe. bind stores the recipe, sets fonts, splits its title
 * into a title line and a subtitle line, and sets the buttons and status text from the import
 * status. It delays loading the image until the row is about to draw. The select and remove
 * buttons report back through a weakly held Callback and pass this view, so the receiver can read
 * the bound recipe; a tap is passed on only once a callback is set and a recipe is bound. The
 * fields marked ViewById and Bean are filled in by the ImportRecipeView_ subclass.
 */
package com.draderen.nestlecocina.ui.screens.importfavorites.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.repositories.recipe.binders.RecipeEntityBinder;
import com.draderen.nestlecocina.ui.screens.importfavorites.datasource.ImportableRecipe;
import com.draderen.nestlecocina.ui.toolkit.Fonts;
import com.draderen.nestlecocina.ui.toolkit.ImageManager;
import com.draderen.nestlecocina.utils.LottusseHelper;

import java.lang.ref.WeakReference;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.import_recipe_item)
public class ImportRecipeView extends RelativeLayout {

    /**
     * Receives button taps; it is given the view itself so the handler can call
     * getImportableRecipe on it.
     */
    public interface Callback {

        public void onSelect(ImportRecipeView view);
        public void onRemove(ImportRecipeView view);

    }

    @ViewById
    ImageView photoView;
    @ViewById
    ImageView placeholderView;
    @ViewById
    TextView titleView;
    @ViewById
    TextView subtitleView;
    @ViewById
    TextView statusView;
    @ViewById
    ImageButton selectButton;
    @ViewById
    ImageButton removeButton;
    @Bean
    ImageManager imageManager;

    protected ImportableRecipe importableRecipe;
    /**
     * Held weakly so the row does not keep the receiver alive; once the receiver has been
     * collected, taps are ignored.
     */
    protected WeakReference<Callback> callback = null;

    public ImportRecipeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ImportRecipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImportRecipeView(Context context) {
        super(context);
    }

    private void applyFonts(){
        // Fonts are applied again on every bind, with a separate text size for each view.
        Fonts.applyFont(titleView, 14);
        Fonts.applyFont(subtitleView, 13);
        Fonts.applyFont(statusView, 13);
    }

    /**
     * Needs a bound recipe. PENDING and ERROR show both buttons and choose the checked or
     * unchecked image from isSelected, IMPORTED hides both buttons, and NOT_FOUND keeps only the
     * remove button. ERROR and NOT_FOUND share the failure colour.
     */
    private void updateStatus() {
        switch (importableRecipe.getImportStatus()) {
            case PENDING:
                selectButton.setVisibility(View.VISIBLE);
                removeButton.setVisibility(View.VISIBLE);
                statusView.setText(LottusseHelper.getTranslation("importfavorites",
                        "notImported"));
                statusView.setTextColor(getResources().getColor(R.color.import_status_not_imported));
                if (importableRecipe.isSelected())
                    selectButton.setImageResource(R.drawable.import_check_selected);
                else
                    selectButton.setImageResource(R.drawable.import_check_unselected);
                break;
            case IMPORTED:
                selectButton.setVisibility(View.GONE);
                removeButton.setVisibility(View.GONE);
                statusView.setText(LottusseHelper.getTranslation("importfavorites",
                        "imported"));
                statusView.setTextColor(getResources().getColor(R.color.import_status_imported));
                break;
            case NOT_FOUND:
                selectButton.setVisibility(View.GONE);
                removeButton.setVisibility(View.VISIBLE);
                statusView.setText(LottusseHelper.getTranslation("importfavorites",
                        "notFound"));
                statusView.setTextColor(getResources().getColor(R.color.import_status_failed));
                break;
            case ERROR:
                selectButton.setVisibility(View.VISIBLE);
                removeButton.setVisibility(View.VISIBLE);
                statusView.setText(LottusseHelper.getTranslation("importfavorites",
                        "error"));
                statusView.setTextColor(getResources().getColor(R.color.import_status_failed));
                if (importableRecipe.isSelected())
                    selectButton.setImageResource(R.drawable.import_check_selected);
                else
                    selectButton.setImageResource(R.drawable.import_check_unselected);
                break;
        }

    }

    @Click(R.id.selectButton)
    public void onSelectClick(View view) {
        // A tap is passed on only while the callback's target is still alive, a recipe is bound
        // and this row is visible.
        if (callback != null && callback.get() != null && importableRecipe != null && getVisibility() == View.VISIBLE)
            callback.get().onSelect(this);
    }

    public void bind(ImportableRecipe importableRecipe) {
        this.importableRecipe = importableRecipe;
        applyFonts();

        // If the split gives anything other than one or two parts, the title and subtitle keep the
        // text they showed before.
        String[] title = RecipeEntityBinder.splitTitle(this.importableRecipe.getTitle());
        if(title.length == 2){
            titleView.setText(title[0]);
            subtitleView.setText(title[1]);
        }
        else if(title.length == 1){
            titleView.setText(title[0]);
            subtitleView.setText(null);
        }

        updateStatus();

        // Load the image once the view is about to be drawn
        photoView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so it runs only once. The recipe is read from
                // the field at draw time, so if bind is called again before drawing, the newer
                // recipe's image is loaded. Returning true lets the draw go ahead.
                photoView.getViewTreeObserver().removeOnPreDrawListener(this);
                imageManager.displayImageUrl(photoView, placeholderView, ImportRecipeView.this.importableRecipe.getImageUrl());
                return true;
            }
        });
    }

    @Click(R.id.removeButton)
    public void onRemoveClick(View view) {
        // Uses the same guard as onSelectClick.
        if (callback != null && callback.get() != null && importableRecipe != null && getVisibility() == View.VISIBLE)
            callback.get().onRemove(this);
    }

    public WeakReference<Callback> getCallback() {
        return callback;
    }

    public ImportableRecipe getImportableRecipe() {
        return importableRecipe;
    }

    /**
     * Affects only later taps; the renderer sets it right after it builds the view.
     */
    public void setCallback(WeakReference<Callback> callback) {
        this.callback = callback;
    }
}
