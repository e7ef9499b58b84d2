/*
 * Plain holder for one video as received; every field, length and production date included, is a
 * String that nothing here parses or checks, and unset fields stay null.
 */
package com.draderen.nestlecocina.repositories.recipe.cloud.entities;

/**
 * A video of a cloud document, as the service lists it.
 */
public class CloudVideo {

	public String hid;
	public String title;
	public String uri;
	public String writer;
	public String script;
	public String location;
	public String thumbUri;
	public String youtubeUri;
	public String youtubeEmbed;
	public String youtubeSubchannel;
	public String youtubePlaylist;
	public String ntvUri;
	public String ntvChannel;
	public String ntvSubchannel;
	public String ntvPlaylist;
	public String length;
	public String production;
	public String productionDate;
}
