package com.fennovik.util.data.query.postProcess;

/**
 * This class provide an interface which support extra process after json being
 * deserialized.
 * 
 * 
 */
public interface PostProcessJson {
	/**
	 * Post load process after the json data has been deserialized
	 */
	public void postGetDataProcess();
}
