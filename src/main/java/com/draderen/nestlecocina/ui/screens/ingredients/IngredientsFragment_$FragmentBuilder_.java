package com.draderen.nestlecocina.ui.screens.ingredients;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * A fragment builder for {@link com.draderen.nestlecocina.ui.screens.ingredients.IngredientsFragment
 * IngredientsFragment}.
 * <p>To get an instance of this builder you should use the static method
 * {@link IngredientsFragment_#builder() builder()}.</p>
 */
public class IngredientsFragment_$FragmentBuilder_ extends FragmentBuilder {

  /**
   * Build the fragment associated with this builder, passing on the builder's arguments.
   * @return The fragment
   */
  public IngredientsFragment build() {
    // Always builds the generated subclass so injection happens. Any arguments set on the builder
    // are attached before it is returned.
    IngredientsFragment_ fragment_ = new IngredientsFragment_();
    fragment_.setArguments(args);
    return fragment_;
  }

}
