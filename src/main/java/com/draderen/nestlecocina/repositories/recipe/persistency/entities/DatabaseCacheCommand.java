/*
 * ActiveAndroid table row that pairs a cache command string with an array of cached result
 * strings.
 */
package com.draderen.nestlecocina.repositories.recipe.persistency.entities;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table( name = "DatabaseCacheCommand" )
public class DatabaseCacheCommand extends Model{
    @Column( name = "cacheCommand" )
    public String cacheCommand;

    @Column( name = "cachedResult" )
    public String[] cachedResult;

}
