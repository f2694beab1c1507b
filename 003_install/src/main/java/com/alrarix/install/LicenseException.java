/*
 * Defines a checked exception that callers must declare or catch, built only from a message
 * string.
 */
package com.alrarix.install;

public class LicenseException extends Exception {
	public LicenseException(String msg) {
		super(msg);
	}
}
