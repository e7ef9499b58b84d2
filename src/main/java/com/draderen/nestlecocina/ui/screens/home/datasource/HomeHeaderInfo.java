/*
 * Holds a recipe, a list of documents and a document count for the home header.
 */
package com.draderen.nestlecocina.ui.screens.home.datasource;

import com.draderen.nestlecocina.applogic.entities.recipe.Document;
import com.draderen.nestlecocina.applogic.entities.recipe.Recipe;

import java.util.ArrayList;
import java.util.List;

public class HomeHeaderInfo
{
	protected Recipe recipe = null;
	protected List<Document> documents = new ArrayList<Document>();
	protected int documentCount = 0;
	
	public Recipe getRecipe() {
		return recipe;
	}
	
	public void setDocumentCount(int documentCount) {
		this.documentCount = documentCount;
	}
	
	public void setRecipe(Recipe recipe) {
		this.recipe = recipe;
	}
	
	public void setDocuments(List<Document> documents) {
		this.documents = documents;
		// Keeps documentCount in step with the list: null gives 0, otherwise its size;
		// setDocumentCount can later override it independently.
		if (this.documents == null) {
			this.documentCount = 0;
		} else {
			this.documentCount = this.documents.size();
		}
	}
	
	public List<Document> getDocuments() {
		return documents;
	}
	
	public int getDocumentCount() {
		return documentCount;
	}
}
