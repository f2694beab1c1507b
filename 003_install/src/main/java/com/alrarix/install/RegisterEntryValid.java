/*
 * Declares a single-method contract that checks a RegisterEntry and returns a String result.
 */
package com.alrarix.install;

public interface RegisterEntryValid {
	public String isValid(RegisterEntry entry);
}
