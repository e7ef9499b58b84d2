/*
 * ActiveAndroid table row holding one recipe document: its nutrition values, flags, identifiers,
 * votes, timings, ration strings and several array columns. The sub-item arrays of videos, files
 * and ingredients are declared as DatabaseDocumentSubItem[], the type that
 * DatabaseDocumentSubItemArraySerializer reports as its deserialized type. Each array field starts
 * as an empty array, so a freshly built object never holds null there before it is saved.
 */
package com.draderen.nestlecocina.repositories.recipe.persistency.entities;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.draderen.nestlecocina.repositories.recipe.cloud.entities.DocumentType;

@Table( name = "DatabaseDocument" )
public class DatabaseDocument extends Model
{
  @Column( name = "mainIngredient" )
  public String mainIngredient;

  @Column( name = "carbohydratesContent" )
  public String carbohydratesContent;

  @Column( name = "fatContent" )
  public String fatContent;

  @Column( name = "fiberContent" )
  public String fiberContent;

  @Column( name = "proteinContent" )
  public String proteinContent;

  /**
   * The stored column name is spelled differently from the field name. Queries written as SQL must
   * use the column name, and renaming the field does not change what is stored.
   */
  @Column( name = "saturedFatContent" )
  public String saturatedFatContent;

  @Column( name = "saltContent" )
  public String saltContent;

  @Column( name = "sugarContent" )
  public String sugarContent;

  @Column( name = "trendy" )
  public boolean trendy;

  @Column( name = "menuPlanner" )
  public boolean menuPlanner;

  @Column( name = "lowInCalories" )
  public boolean lowInCalories;

  @Column( name = "chefAdvice" )
  public String chefAdvice;

  @Column( name = "seoDescription" )
  public String seoDescription;

  @Column( name = "seoKeywords" )
  public String seoKeywords;

  /**
   * The document has two identifiers: this string column and the numeric docID column below.
   */
  @Column( name = "docHID" )
  public String documentHid;

  /**
   * Has the same column name and long type as DatabaseFavorite.documentId.
   */
  @Column( name = "docID" )
  public long documentId;

  @Column( name = "title" )
  public String title;

  @Column( name = "documentDescription" )
  public String documentDescription;

  @Column( name = "documentType" )
  public DocumentType documentType;

  @Column( name = "voteCount" )
  public int voteCount;

  @Column( name = "votePoints" )
  public int votePoints;

  /**
   * Stored as given; nothing here derives it from votePoints and voteCount.
   */
  @Column( name = "voteAverage" )
  public float voteAverage;

  @Column( name = "shareUrl" )
  public String shareUrl;

  @Column( name = "calories" )
  public int calories;

  /**
   * The times, difficulty and all the ration values are kept as text, not numbers.
   */
  @Column( name = "cookingTime" )
  public String cookingTime;

  @Column( name = "totalTime" )
  public String totalTime;

  @Column( name = "difficulty" )
  public String difficulty;

  @Column( name = "rations" )
  public String rations;

  @Column( name = "eggRations" )
  public String eggRations;

  @Column( name = "fishRations" )
  public String fishRations;

  @Column( name = "cerealRations" )
  public String cerealRations;

  @Column( name = "dairyRations" )
  public String dairyRations;

  @Column( name = "fruitRations" )
  public String fruitRations;

  @Column( name = "legumeRations" )
  public String legumeRations;

  @Column( name = "meatRations" )
  public String meatRations;

  @Column( name = "vegetableRations" )
  public String vegetableRations;

  @Column( name = "tags" )
  public String[] tags = new String[0];

  /**
   * The initial array's runtime type is DatabaseVideo[], so storing any element that is not a
   * DatabaseVideo into it throws ArrayStoreException. An array built by deserializeItems is a
   * plain DatabaseDocumentSubItem[], so casting a loaded value to DatabaseVideo[] would fail. The
   * same holds for files and ingredients with their own subclasses.
   */
  @Column( name = "videos" )
  public DatabaseDocumentSubItem[] videos = new DatabaseVideo[0];

  @Column( name = "files" )
  public DatabaseDocumentSubItem[] files = new DatabaseFile[0];

  @Column( name = "ingredients" )
  public DatabaseDocumentSubItem[] ingredients = new DatabaseIngredient[0];

  @Column( name = "categories" )
  public String[] categories = new String[0];

  @Column( name = "dishTypes" )
  public String[] dishTypes = new String[0];

  @Column( name = "lifeStyles" )
  public String[] lifeStyles = new String[0];

  @Column( name = "occasions" )
  public String[] occasions = new String[0];

  @Column( name = "specialNeeds" )
  public String[] specialNeeds = new String[0];

  @Column( name = "stations" )
  public String[] stations = new String[0];

  @Column( name = "techniques" )
  public String[] techniques = new String[0];

  @Column( name = "nutritionAdvice" )
  public String[] nutritionAdvice = new String[0];

  @Column( name = "cookingAdvice" )
  public String[] cookingAdvice = new String[0];

  @Column( name = "kidsAdvice" )
  public String[] kidsAdvice = new String[0];

  @Column( name = "videoAdvice" )
  public String[] videoAdvice = new String[0];

}
