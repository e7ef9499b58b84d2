/*
 * ActiveAndroid table model whose rows each hold one docID value in the docID column.
 */
package com.draderen.nestlecocina.repositories.recipe.persistency.entities;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name="DatabaseUserFavorite")
public class DatabaseUserFavorite extends Model
{
    @Column(name="docID") public long docID;
}
