/*
 * Declares a single no-argument callback, warningIfNoNet, for implementers to supply.
 */
package com.fennovik.util.helper;

public interface CheckedOnceWarning {
	public void warningIfNoNet();
}
