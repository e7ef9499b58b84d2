package com.draderen.nestlecocina.repositories.recipe.cloud.entities;

/**
 * A file of a cloud document, as the service lists it.
 */
public class CloudFile {

	/**
	 * Fields are strings as sent and stay null when absent.
	 */
	public String hid;
	public String title;
	public String uri;
	public String author;
	public String filename;
	public String filetypeHid;
	/**
	 * Starts empty, so a missing tag list reads as length 0 rather than null.
	 */
	public String[] tags = new String[0];
}
