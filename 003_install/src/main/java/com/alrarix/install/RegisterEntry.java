/*
 * Represents one registration field: a label, the property key Register uses for storage and
 * posting, a required flag, an optional validator, a mutable value and a handle owned by the
 * caller. The three shorter constructors all delegate to the four-argument one, defaulting
 * required to true and the validator to null.
 */
package com.alrarix.install;

/**
 * QNX Registration String value
 *
 */
public class RegisterEntry {

	private final String display;
	private final String key;
	private final boolean required;
	private final RegisterEntryValid valid;
	private String value;
	
	/*
	 * Caller-defined handle
	 */
	
	private Object handle;

	/**
	 * Simple valid required string
	 * 
	 * @param display
	 * @param key
	 */
	public RegisterEntry(String display, String key) {
		this(display, key, true, null);
	}
	
	public RegisterEntry(String display, String key, boolean required) {
		this(display, key, required, null);
	}
	
	public RegisterEntry(String display, String key, RegisterEntryValid valid) {
		this(display, key, true, valid);
	}
	
	public RegisterEntry(String display, String key, boolean required, RegisterEntryValid valid) {
		// display and key must be non-null because isValid builds its message from display and
		// Register calls equals on keys.
		if (display == null || key == null) {
			throw new Error("Must have display and key defined");
		}
		
		this.display = display;
		this.key = key;
		this.required = required;
		this.valid = valid;
	}
	
	/**
	 * Check if the entry is valid, call
	 * to check new value
	 * 
	 * @return Null if valid otherwise a string
	 */
	public String isValid() {
		// A required entry with a null or "" value fails here, before its validator runs. An
		// optional entry falls through to its validator, or returns null when it has none, as
		// Company with no value does.
		if (required) {
			if (value == null || value.equals("")) {			
				return display + " is missing";
			}
		}
		
		if (valid != null) {
			return valid.isValid(this);
		}
		
		return null;			
	}
	
	public boolean isRequired() {
		return required;
	}
	
	public String getValue() {
		return value;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
	
	/**
	 * Nothing in this class acts on handle; it is only stored and printed by toString.
	 */
	public Object getHandle() {
		return handle;
	}
	
	public void setHandle(Object handle) {
		this.handle = handle;
	}
	
	public String getDisplay() {
		return display;
	}
	
	public String getKey() {
		return key;
	}
		
	public String toString() {
		return "[display=" + display +
		       ",key=" + key + 
		       ",required=" + required +  
		       ",valid=" + valid +
		       ",value=" + value +
		       ",handle=" + handle +
		       "]";
	}
}
