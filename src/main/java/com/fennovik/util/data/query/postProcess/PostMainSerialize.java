package com.fennovik.util.data.query.postProcess;

/**
 * 
 * This class provide an interface which support extra process before json
 * serialize
 * 
 */
public interface PostMainSerialize {
	/**
	 * Post process that support additional process before convert data to json
	 */
	public void postMainSerialize();
}
