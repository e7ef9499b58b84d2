/*
 * Holds one extra link (label, display text and target) that is shown in the post preview and
 * encoded into the feed post's properties; it is Serializable so lists of it can travel in Intent
 * extras.
 */
package com.draderen.nestlecocina.ui.screens.facebook.toolkit;

import java.io.Serializable;

public class FacebookLink implements Serializable {

	protected String name;
	protected String text;
	protected String href;
	
	public FacebookLink() {
		super();
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getText() {
		return text;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public String getHref() {
		return href;
	}
	
	public void setHref(String href) {
		this.href = href;
	}
	
}
