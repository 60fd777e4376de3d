package com.pi.Utils;

/**
 * What a data service call gives back: Status tells whether the server accepted the call, Data
 * holds the entity built from its answer.
 */
public class DataResult {
	public boolean Status = false;
	public Object Data;
}
