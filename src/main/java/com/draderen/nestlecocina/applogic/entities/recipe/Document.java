package com.draderen.nestlecocina.applogic.entities.recipe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A document of the recipe service, as the screens show it. The names are those the screens call:
 * each getter says what it holds.
 */
@SuppressWarnings("serial")
public class Document implements Serializable {

	/**
	 * With no serialVersionUID, changing these fields changes the derived one, so documents
	 * serialized before no longer read back.
	 */
	protected long timestamp;
	protected String name;
	protected int ratingCount;
	protected int duration;
	protected float rating;
	protected String summary;
	protected String imageUrl;
	protected String author;
	protected String description;
	protected boolean active;
	protected String url;
	/**
	 * getTags returns this list itself, so a caller's changes alter the document.
	 */
	protected List<String> tags = new ArrayList<String>();
	protected boolean deleted;

	/** The service's document id. */
	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/** The document's hid, the key of its slug. */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The number of votes. */
	public int getRatingCount() {
		return ratingCount;
	}

	public void setRatingCount(int ratingCount) {
		this.ratingCount = ratingCount;
	}

	/** The sum of the votes' points. */
	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	/** The average vote. */
	public float getRating() {
		return rating;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	/** The address to share. */
	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	/** The first part of the title. */
	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/** The rest of the title, or null. */
	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** Whether it is a favourite. */
	public boolean getActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/** The name of its image file. */
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<String> getTags() {
		return tags;
	}

	/** Marked by the screens that list it. */
	public boolean getDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}
}
