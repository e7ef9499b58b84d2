/*
 * Names an actor's four lifecycle states, each carrying a fixed integer code, 0 to 3, read back
 * through getCode.
 */
package com.draderen.nestlecocina.applogic.interactors.common;

public enum ActorOperationStatus {
    READY(0),
	CANCELLED(1),
	EXECUTING(2),
	FINISHED(3);
	
	private int code;
	
	ActorOperationStatus(int code){
		this.code = code;
	}
	
	public int getCode(){
		return code;
	}

}
