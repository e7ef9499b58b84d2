/*
 * Carries the fields shared by every document the app lists or opens: id, hid, rating data, share
 * address, title parts, description, favourite flag, image file and tags. Recipe extends it. It
 * does no checks and derives nothing, so every value is just what a setter or a subclass wrote.
 */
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
	 * Protected so that subclasses such as Recipe can fill fields directly. With no declared
	 * serialVersionUID, adding or changing fields changes the default one Java computes, so copies
	 * serialized before such a change no longer read back.
	 */
	protected long documentId;
	protected String hid;
	protected int ratingCount;
	protected int votePoints;
	protected float rating;
	protected String shareUrl;
	protected String title;
	protected String subtitle;
	protected String description;
	protected boolean favorite;
	protected String imageFile;
	/**
	 * Created empty and never replaced, since there is no setter; callers fill it through getTags,
	 * which hands out this very list.
	 */
	protected List<String> tags = new ArrayList<String>();
	/**
	 * Also part of the serialized form, so a selection mark travels with a copy.
	 */
	protected boolean selected;

	/** The service's document id. */
	public long getDocumentId() {
		return documentId;
	}

	public void setDocumentId(long documentId) {
		this.documentId = documentId;
	}

	/** The document's hid, the key of its slug. */
	public String getHid() {
		return hid;
	}

	public void setHid(String hid) {
		this.hid = hid;
	}

	/** The number of votes. */
	public int getRatingCount() {
		return ratingCount;
	}

	public void setRatingCount(int ratingCount) {
		this.ratingCount = ratingCount;
	}

	/** The sum of the votes' points. */
	public int getVotePoints() {
		return votePoints;
	}

	public void setVotePoints(int votePoints) {
		this.votePoints = votePoints;
	}

	/** The average vote. */
	public float getRating() {
		return rating;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	/** The address to share. */
	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	/** The first part of the title. */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** The rest of the title, or null. */
	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** Whether it is a favourite. */
	public boolean getFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	/** The name of its image file. */
	public String getImageFile() {
		return imageFile;
	}

	public void setImageFile(String imageFile) {
		this.imageFile = imageFile;
	}

	public List<String> getTags() {
		return tags;
	}

	/** Marked by the screens that list it. */
	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
