/*
 * Own table for documents tied to a date, with every DatabaseDocument column plus one date column.
 */
package com.draderen.nestlecocina.repositories.recipe.persistency.entities;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

@Table( name = "DatabaseDayDocument" )
public class DatabaseDayDocument  extends DatabaseDocument
{

  @Column( name = "date" )
  public Date date;

}
