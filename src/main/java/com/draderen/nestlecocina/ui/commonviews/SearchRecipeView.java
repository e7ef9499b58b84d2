/*
 * List item that shows a summary of a Recipe: title, description, cooking time, difficulty,
 * calories and an image. The generated SearchRecipeView_ fills the @ViewById fields and
 * imageManager and routes clicks on recipeLayout to onRecipeClick. Callers call bindRecipe after
 * inflation and setCallback to receive selections. The callback is held through a WeakReference,
 * so this view does not keep the listener alive.
 */
package com.draderen.nestlecocina.ui.commonviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.applogic.entities.recipe.Recipe;
import com.draderen.nestlecocina.ui.toolkit.Fonts;
import com.draderen.nestlecocina.ui.toolkit.ImageManager;
import com.draderen.nestlecocina.utils.LottusseHelper;

import java.lang.ref.WeakReference;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup( R.layout.recipe_search_item )
public class SearchRecipeView extends RelativeLayout
{
  @ViewById ImageView image;
  @ViewById ImageView badge;
  @ViewById ImageView imageOverlay;

  @ViewById TextView titleText;
  @ViewById TextView descriptionText;
  @ViewById TextView timeText;
  @ViewById TextView difficultyText;
  @ViewById TextView kcalLabel;
  @ViewById TextView kcalText;
  @ViewById ImageView timeIcon;
  @ViewById ImageView difficultyIcon;

  @Bean
  ImageManager imageManager;

  public interface Callback
  {
    void onRecipeSelected(SearchRecipeView recipeView);
  }

  /**
   * If the referenced Callback has been garbage-collected, clicks are silently ignored.
   */
  protected WeakReference<Callback> callback = null;
  protected Recipe recipe;

  public SearchRecipeView(Context context)
  {
    super(context);
  }

  public SearchRecipeView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public SearchRecipeView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  /**
   * Runs on every bindRecipe; the numbers are passed unchanged to Fonts.applyFont.
   */
  private void applyFonts()
  {
    Fonts.applyFont(titleText, 14);
    Fonts.applyFont(descriptionText, 13);
    Fonts.applyFont(timeText, 15);
    Fonts.applyFont(difficultyText, 16);
    Fonts.applyFont(kcalLabel, 16);
    Fonts.applyFont(kcalText, 15);
  }

  /**
   * A selection is reported only when a live callback exists, a recipe has been bound and the view
   * is VISIBLE; a click on a hidden or unbound view does nothing.
   */
  @Click (R.id.recipeLayout)
  public void onRecipeClick(View v)
  {
    if (callback != null && callback.get() != null)
    {
      if (recipe != null && getVisibility() == View.VISIBLE)
      {
        callback.get().onRecipeSelected(this);
      }
    }
  }

  /**
   * Requires the child views to be set up already, which happens in onFinishInflate, and requires
   * a non-null recipe, because recipe.getTitle would otherwise throw NullPointerException.
   */
  public void bindRecipe(final Recipe recipe)
  {
    this.recipe = recipe;
    applyFonts();
    titleText.setText(recipe.getTitle());
    descriptionText.setText(recipe.getDescription());
    // The time text shows the cooking time, skipped when it is empty or the literal string
    // "null".
    if (recipe.getCookingTime() != null && recipe.getCookingTime().length() != 0 && !recipe.getCookingTime().equals("null"))
    {
      timeIcon.setVisibility(View.VISIBLE);
      timeText.setText(recipe.getCookingTime());
    }
    // Both labels come from LottusseHelper translation lookups under the "recipe" group.
    difficultyText.setText(LottusseHelper.getTranslation("recipe", "difficulty"));
    kcalLabel.setText(LottusseHelper.getTranslation("recipe", "kcal"));

    // Difficulty 0, 1 and 2 pick one of three rating images; any other value hides the difficulty
    // icon and text.
    switch (recipe.getDifficulty())
    {
      case 0:
        difficultyIcon.setVisibility(View.VISIBLE);
        difficultyText.setVisibility(View.VISIBLE);
        difficultyIcon.setImageResource(R.drawable.rating_watchme1);
        break;
      // For example, difficulty 1 shows rating_watchme2, while difficulty 3 or -1 hides both the
      // icon and its text.
      case 1:
        difficultyIcon.setVisibility(View.VISIBLE);
        difficultyText.setVisibility(View.VISIBLE);
        difficultyIcon.setImageResource(R.drawable.rating_watchme2);
        break;
      case 2:
        difficultyIcon.setVisibility(View.VISIBLE);
        difficultyText.setVisibility(View.VISIBLE);
        difficultyIcon.setImageResource(R.drawable.rating_watchme3);
        break;
      default: difficultyIcon.setVisibility(View.GONE);
               difficultyText.setVisibility(View.GONE);
    }

    // A calorie count of 0 hides the kcal label and value.
    if (recipe.getCalories() != 0)
    {
      kcalText.setVisibility(View.VISIBLE);
      kcalLabel.setVisibility(View.VISIBLE);
      kcalText.setText(String.valueOf(recipe.getCalories()));
    }
    else
    {
      kcalText.setVisibility(View.GONE);
      kcalLabel.setVisibility(View.GONE);
    }

    // Image loading waits until just before the next draw, when layout has run and the ImageView
    // has its size. The listener removes itself first, so it fires once. Each bindRecipe adds its
    // own listener, which captures the recipe passed to that call. Returning true lets the draw go
    // ahead.
    image.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
    {
      @Override
      public boolean onPreDraw()
      {
        image.getViewTreeObserver().removeOnPreDrawListener(this);
        imageManager.displayDocumentImageWithLoader(image, imageOverlay, recipe, true);
        return true;
      }
    });
  }

  public WeakReference<Callback> getCallback()
  {
    return callback;
  }

  /**
   * Null until bindRecipe has been called.
   */
  public Recipe getRecipe()
  {
    return recipe;
  }

  /**
   * Only a WeakReference is stored, so the caller must keep the Callback itself strongly reachable
   * or selections stop arriving.
   */
  public void setCallback(WeakReference<Callback> callback)
  {
    this.callback = callback;
  }
}
