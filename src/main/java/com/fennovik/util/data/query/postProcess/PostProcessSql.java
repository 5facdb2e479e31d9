package com.fennovik.util.data.query.postProcess;

/**
 * This class provide an interface which support extra process after sql select
 * command
 * 
 * 
 */
public interface PostProcessSql {
	/**
	 * Post sql select process
	 */
	public void postSelectProcess();
}
