/*
 * Builds a RecipeDetailImageFragment_ with an arguments bundle; document stores the document under
 * the "document" key, which loadArguments later reads back into the fragment's field.
 */
package com.draderen.nestlecocina.ui.screens.recipedetail;

import com.draderen.nestlecocina.applogic.entities.recipe.Document;

import org.androidannotations.api.builder.FragmentBuilder;

public class RecipeDetailImageFragment_$FragmentBuilder_
  extends FragmentBuilder<RecipeDetailImageFragment_$FragmentBuilder_, RecipeDetailImageFragment> {
  public RecipeDetailImageFragment build() {
    RecipeDetailImageFragment_ fragment_ = new RecipeDetailImageFragment_();
    fragment_.setArguments(this.args);
    return fragment_;
  }

  public RecipeDetailImageFragment_$FragmentBuilder_ document(Document document) {
    this.args.putSerializable("document", document);
    return this;
  }
}
