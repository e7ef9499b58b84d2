/*
 * Shows a recipe document's image scaled to the screen width, with a frame-animated loader while
 * it loads. Once the views are bound, setupViews starts the loader and registers PhotoLoader,
 * which on the photo view's first pre-draw unregisters itself and passes the view, the display
 * width, the document and both loading views to ImageManager. While the fragment is resumed, menu
 * sliding is turned off, and it is turned back on when the fragment pauses. Back closes the menu
 * and pops the back stack. When the view is created, the top bar is set to the empty type and an
 * analytics event is recorded.
 */
package com.draderen.nestlecocina.ui.screens.recipedetail;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.applogic.entities.recipe.Document;
import com.draderen.nestlecocina.main.MainActivity;
import com.draderen.nestlecocina.main.SlideMenu;
import com.draderen.nestlecocina.ui.commonviews.TopBarType;
import com.draderen.nestlecocina.ui.commonviews.TopBarView;
import com.draderen.nestlecocina.ui.navigator.ScreenNavigator;
import com.draderen.nestlecocina.ui.toolkit.ImageManager;
import com.draderen.nestlecocina.utils.Analytics;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * RecipeDetailImageFragment_ inflates this layout, binds the ViewById fields by their ids and
 * reads document from the fragment arguments.
 */
@EFragment(R.layout.recipe_detail_image_fragment)
public class RecipeDetailImageFragment extends Fragment implements TopBarView.Callback {

    @ViewById
    ImageView photoView;

    @ViewById
    RelativeLayout loadingLayout;

    @ViewById
    ImageView loadingImage;

    /**
     * Stays null when the arguments have no "document" key, because loadArguments only assigns it
     * when that key is present.
     */
    @FragmentArg
    Document document;

    @Bean
    ImageManager imageManager;

    @AfterInject
    void onAfterInject() {

    }

    /**
     * Runs once the views are bound. It closes the slide menus, reads the display metrics and
     * starts the spinner. The image load waits until the photo view is about to draw.
     */
    @AfterViews
    void setupViews() {
        SlideMenu.getMenu().showContent();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        startLoadingAnimation();
        // Waiting for pre-draw means layout has already run for the photo view, and the display
        // metrics are handed over so their pixel width can be used as the target width.
        photoView.getViewTreeObserver().addOnPreDrawListener(new PhotoLoader(this, displayMetrics));
    }

    public void startLoadingAnimation(){
        loadingImage.setBackgroundResource(R.drawable.loading_annimation_xml);
        // The cast only holds if loading_annimation_xml is a frame animation drawable; any other
        // drawable type would throw a ClassCastException here.
        AnimationDrawable frameAnimation = (AnimationDrawable) loadingImage.getBackground();
        frameAnimation.start();
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBack(TopBarView topBar) {
        SlideMenu.getMenu().close();
        ScreenNavigator.popBackStack(getActivity());
    }

    @Override
    public void onMenu(TopBarView topBar) {

    }

    @Override
    public void onFirstAction(TopBarView topBar) {

    }

    @Override
    public void onSecondAction(TopBarView topBar) {

    }

    @Override
    public void onAction(TopBarView topBar) {

    }

    @Override
    public void onSearch(String s) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume: sliding is off only while this screen is in front, so other screens
        // get it back when this one pauses.
        SlideMenu.getMenu().setSlidingEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        SlideMenu.getMenu().setSlidingEnabled(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TopBarView.setupActionBar((MainActivity) getActivity(), TopBarType.EMPTY, this);
        // Runs each time the view is created, so one Recipe/Expand event is recorded per view
        // creation, not per fragment instance.
        Analytics.getInstance().trackEvent("Recipe", "Expand", null, null);
    }

    // Loads the full-width image once the photo view is about to be drawn.
    static class PhotoLoader
            implements ViewTreeObserver.OnPreDrawListener {
        final RecipeDetailImageFragment fragment;
        final DisplayMetrics metrics;

        PhotoLoader(RecipeDetailImageFragment fragment, DisplayMetrics metrics) {
            this.fragment = fragment;
            this.metrics = metrics;
        }

        public boolean onPreDraw() {
            // A pre-draw listener fires before every frame, so it removes itself first and the
            // image load starts only once; returning true lets the current frame draw.
            this.fragment.photoView.getViewTreeObserver().removeOnPreDrawListener(this);
            // The display width in pixels is the target size, so a 1080-pixel-wide screen requests
            // an image 1080 pixels wide whatever the view's own width is.
            this.fragment.imageManager.displayDocumentImage(this.fragment.photoView, this.metrics.widthPixels, this.fragment.document, this.fragment.loadingLayout, this.fragment.loadingImage);
            return true;
        }
    }
}
