/*
 * Stored video entry of a document: id, title, link, thumbnail link and duration, all held as
 * text.
 */
package com.draderen.nestlecocina.repositories.recipe.persistency.entities;

import java.io.Serializable;

public class DatabaseVideo extends DatabaseDocumentSubItem implements Serializable
{
  public String id;
  public String title;
  public String url;
  public String thumbnailUrl;
  public String duration;
}
