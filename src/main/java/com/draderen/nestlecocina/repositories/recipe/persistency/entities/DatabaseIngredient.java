/*
 * Ingredient entry stored inside a document's serialized ingredients array. Its natural order is
 * ascending position.
 */
package com.draderen.nestlecocina.repositories.recipe.persistency.entities;

import java.io.Serializable;

public class DatabaseIngredient extends DatabaseDocumentSubItem implements Serializable, Comparable
{
  public String quantity;
  public String unit;
  public String comment;
  public String name;
  public int position;

  /**
   * Casting throws ClassCastException for any other type. For example, positions 2 and 5 give -1,
   * and equal positions give 0.
   */
  @Override
  public int compareTo(Object o)
  {
    DatabaseIngredient clicked = (DatabaseIngredient)o;
    return (this.position > clicked.position) ? 1:(this.position < clicked.position ) ? -1:0;
  }
}
