/*
 * Extends SlideMenuFragment to bind the side menu layout to its fields and route the menu's clicks
 * to its handlers. onCreate temporarily installs this instance's notifier, so that init_ registers
 * the fragment on it, sets appContext and runs init(). onCreateView keeps the root view, and
 * inflates f_slide_menu when the superclass supplies none. onViewCreated then fires the notifier,
 * which calls onViewChanged to look up every widget by id, attach click listeners and finally call
 * setupViews. Instances come from builder().build(), which attaches the builder's argument bundle.
 */
package com.draderen.nestlecocina.ui.screens.slidemenu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.main.AppContext_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SlideMenuFragment_ extends com.draderen.nestlecocina.ui.screens.slidemenu.SlideMenuFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance. Listeners registered in init_ land here only because onCreate
     * installs this notifier as the current one before calling init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root of the menu hierarchy, set in onCreateView and cleared in onDestroyView. findViewById
     * searches it, so lookups outside that window see null.
     */
    private View contentView_;

    public SlideMenuFragment_()
    {
    }

    /**
     * Registers this fragment on whichever notifier is current, which must be
     * onViewChangedNotifier_, hence the swap in onCreate. It then sets appContext before calling
     * init(), so init() can already use it. The bundle is not read here.
     */
    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        appContext = AppContext_.getAppInstance();
        init();
    }

    /**
     * Entry point for creating the fragment. The returned builder collects arguments, and build()
     * puts them on a new SlideMenuFragment_.
     */
    public static com.draderen.nestlecocina.ui.screens.slidemenu.SlideMenuFragment_.FragmentBuilder_ builder()
    {
        return new com.draderen.nestlecocina.ui.screens.slidemenu.SlideMenuFragment_.FragmentBuilder_();
    }

    @Override
    public View findViewById(int i)
    {
        // Returns null instead of throwing when no view exists yet or it has been destroyed.
        // Callers, including onViewChanged through HasViews, must tolerate null.
        if(contentView_ == null)
            return null;
        else
            return contentView_.findViewById(i);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // replaceNotifier hands back the previously current notifier. It is kept so it can be
        // reinstated, keeping registrations by other components on their own notifier.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so that appContext is set and init() has run by the time the
        // superclass's onCreate executes.
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // The superclass may build its own view. The layout is inflated only when it returns null,
        // with attachToRoot false because the fragment manager adds the view to the container
        // itself.
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        if(contentView_ == null)
            contentView_ = layoutinflater.inflate(R.layout.f_slide_menu, viewgroup, false);
        return contentView_;
    }

    @Override
    public void onDestroyView()
    {
        // Drops the reference to the destroyed hierarchy. Afterwards findViewById returns null
        // until a new view is created.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewChanged(HasViews hasviews)
    {
        // Each field takes whatever the lookup returns, so an id absent from the inflated layout
        // leaves its field null. A widget of a different class than the cast throws
        // ClassCastException here.
        recipesText = (TextView)hasviews.findViewById(R.id.recipesText);
        contactButton = (LinearLayout)hasviews.findViewById(R.id.contact);
        videoRecipesText = (TextView)hasviews.findViewById(R.id.videoRecipesText);
        mostViewedText = (TextView)hasviews.findViewById(R.id.mostSeenText);
        brandTextOne = (TextView)hasviews.findViewById(R.id.mbqSignature);
        kidsRecipesText = (TextView)hasviews.findViewById(R.id.kidsText);
        kidsRecipesButton = (LinearLayout)hasviews.findViewById(R.id.kids);
        specialOccasionsText = (TextView)hasviews.findViewById(R.id.occasionsText);
        findUsLabel = (TextView)hasviews.findViewById(R.id.findUsText);
        favoritesButton = (LinearLayout)hasviews.findViewById(R.id.favorites);
        scrollView = (ScrollView)hasviews.findViewById(R.id.slideScroll);
        homeButton = (LinearLayout)hasviews.findViewById(R.id.home);
        recipesButton = (LinearLayout)hasviews.findViewById(R.id.recipes);
        ingredientsButton = (LinearLayout)hasviews.findViewById(R.id.ingredients);
        videoTricksButton = (LinearLayout)hasviews.findViewById(R.id.videoTricks);
        logoImageTwo = (ImageView)hasviews.findViewById(R.id.ammigaSignatureImage);
        joinButton = (LinearLayout)hasviews.findViewById(R.id.joinUs);
        importFavoritesButton = (LinearLayout)hasviews.findViewById(R.id.importFavorites);
        versionText = (TextView)hasviews.findViewById(R.id.appVersion);
        videoRecipesButton = (LinearLayout)hasviews.findViewById(R.id.videoRecipes);
        brandTextTwo = (TextView)hasviews.findViewById(R.id.ammigaSignature);
        ingredientsText = (TextView)hasviews.findViewById(R.id.ingredientsText);
        videoTricksText = (TextView)hasviews.findViewById(R.id.videoTricksText);
        importFavoritesText = (TextView)hasviews.findViewById(R.id.importFavoritesText);
        websiteText = (TextView)hasviews.findViewById(R.id.findUsTextWeb);
        logoImageOne = (ImageView)hasviews.findViewById(R.id.mbqSignatureImage);
        joinHeaderText = (TextView)hasviews.findViewById(R.id.joinUsText);
        homeText = (TextView)hasviews.findViewById(R.id.homeText);
        menuPlannerButton = (ImageView)hasviews.findViewById(R.id.menuPlanner);
        socialBarLayout = (LinearLayout)hasviews.findViewById(R.id.mbq);
        specialOccasionsButton = (LinearLayout)hasviews.findViewById(R.id.occasions);
        mostViewedButton = (LinearLayout)hasviews.findViewById(R.id.mostSeen);
        contactText = (TextView)hasviews.findViewById(R.id.contactText);
        favoritesText = (TextView)hasviews.findViewById(R.id.favoritesText);
        // Listeners are attached only to views that were found, so a layout without a given button
        // silently loses that action instead of crashing. Each listener just forwards the clicked
        // view to the superclass handler.
        if(mostViewedButton != null)
            mostViewedButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onMostViewedClick(view);
                }
            });
        if(recipesButton != null)
            recipesButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onRecipesClick(view);
                }
            });
        if(homeButton != null)
            homeButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onHomeClick(view);
                }
            });
        if(favoritesButton != null)
            favoritesButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onFavouritesClick(view);
                }
            });
        if(specialOccasionsButton != null)
            specialOccasionsButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onSpecialOccasionsClick(view);
                }
            });
        if(importFavoritesButton != null)
            importFavoritesButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onImportFavouritesClick(view);
                }
            });
        // menuPlannerButton is an ImageView rather than a LinearLayout row, but it is wired the
        // same way.
        if(menuPlannerButton != null)
            menuPlannerButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onMenuPlannerClick(view);
                }
            });
        if(videoTricksButton != null)
            videoTricksButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onVideoTricksClick(view);
                }
            });
        if(videoRecipesButton != null)
            videoRecipesButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onVideoRecipesClick(view);
                }
            });
        if(contactButton != null)
            contactButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onContactClick(view);
                }
            });
        // The website label is itself clickable, unlike the other text fields, which are only
        // bound.
        if(websiteText != null)
            websiteText.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onWebClick(view);
                }
            });
        // The YouTube and Facebook images have no fields. They are looked up into a local
        // variable, reused for both, only to attach their listeners.
        View view = hasviews.findViewById(R.id.findUsImageYoutube);
        if(view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view1)
                {
                    onYoutubeClick(view1);
                }
            });
        // The ingredients row triggers onFoodTypeClick, not a handler named after ingredients.
        if(ingredientsButton != null)
            ingredientsButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onFoodTypeClick(view);
                }
            });
        // Reuses the local view variable for the Facebook image. This is safe because the YouTube
        // listener was already attached above.
        view = hasviews.findViewById(R.id.findUsImageFacebook);
        if(view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view1)
                {
                    onFacebookClick(view1);
                }
            });
        if(kidsRecipesButton != null)
            kidsRecipesButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onKidsRecipesClick(view);
                }
            });
        if(joinButton != null)
            joinButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onJoinClick(view);
                }
            });
        // Called last, so setupViews sees every field bound and every listener attached.
        setupViews();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Fires after super.onViewCreated and passes this fragment as the HasViews. Lookups
        // therefore search contentView_, which onCreateView has set by now.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_ extends FragmentBuilder
    {

        @Override
        public SlideMenuFragment build()
        {
            // Creating the subclass rather than SlideMenuFragment is what makes the injection,
            // binding and listeners above take effect. args is the bundle accumulated by
            // FragmentBuilder.
            SlideMenuFragment slidemenufragment_ = new SlideMenuFragment_();
            slidemenufragment_.setArguments(args);
            return slidemenufragment_;
        }
    }
}
