package com.draderen.nestlecocina.applogic.entities.recipe;

import java.io.Serializable;

@SuppressWarnings("serial")
public class VideoTrick extends Document implements Serializable {

	protected String name2;

	public void setName2(String name2) {
		this.name2 = name2;
	}
	public String getName2() {
		return name2;
	}
	
}
