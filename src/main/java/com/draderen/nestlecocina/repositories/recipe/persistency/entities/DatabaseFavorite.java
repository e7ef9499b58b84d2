/*
 * One row per favorite, holding only a document id in a docID column, the same column name
 * DatabaseDocument uses.
 */
package com.draderen.nestlecocina.repositories.recipe.persistency.entities;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table( name = "DatabaseFavorite" )
public class DatabaseFavorite extends Model{

  @Column( name = "docID" )
  public long documentId;

}
