package com.draderen.nestlecocina.repositories.recipe.persistency.entities;

import java.io.Serializable;

/**
 * Classes which represent items related to documents which wont be queried separately
 */
public class DatabaseDocumentSubItem implements Serializable
{
}
