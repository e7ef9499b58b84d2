/*
 * Adds a video URL to the Recipe entity through a plain getter and setter.
 */
package com.draderen.nestlecocina.applogic.entities.recipe;

/**
 * A recipe with a video.
 */
@SuppressWarnings("serial")
public class VideoRecipe extends Recipe {

	protected String videoUrl;

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
}
