/*
 * Plain data holder for one document received from the cloud, including its media, tags, vote
 * statistics and DocumentType.
 */
package com.draderen.nestlecocina.repositories.recipe.cloud.entities;

import java.util.ArrayList;
import java.util.List;

public class CloudDocument {

	public String hid;
	public String title;
	public String description;
	public String shareUrl;
	/**
	 * A freshly constructed instance has empty, not null, lists and tags.
	 */
	public List<CloudVideo> videos = new ArrayList<CloudVideo>();
	public List<CloudFile> files = new ArrayList<CloudFile>();
	public long documentId;
	public String[] tags = new String[0];
	public float rating;
	public int voteCount;
	public int votePoints;
	public DocumentType type;

}
