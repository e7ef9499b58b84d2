/*
 * Adds a video URL and a name2 string to Document, each exposed through a plain getter and setter,
 * and marks the type Serializable.
 */
package com.draderen.nestlecocina.applogic.entities.recipe;

import java.io.Serializable;

@SuppressWarnings("serial")
public class VideoTrick extends Document implements Serializable {

	protected String name2;

	protected String videoUrl;

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public void setName2(String name2) {
		this.name2 = name2;
	}
	public String getName2() {
		return name2;
	}
	
}
