package com.alrarix.install;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Properties;

/*
 * Implements the storage of registration information
 * and contacting the server to register info.
 * 
 * It is composed of a list of RegisterEntry's which
 * can be modified by entering values, then can be
 * stored to a file or loaded from file.
 * 
 */
public class Register {

	/**
	 * State of how license was registered.
	 */
	
	public static final int UNREGISTERED = 0;
	public static final int NEVER_REGISTER = 1;
	public static final int REGISTERED = 2;
	
	/**
	 * Holds the registration state in the properties; entries may not use this key.
	 */
	private static final String REG_KEY = "ident-sent";
	private static final String REG_NEVER = "never";
	private static final String REG_DONE = "true";
	
	private RegisterEntry[] entries;
	private int state = UNREGISTERED; 
	private boolean valid;
	private Properties info = new Properties();

	/**
	 * Create an empty instance from a list
	 * of registration entries. This will
	 * be modified as entries are loaded by
	 * string and values changed.
	 * 
	 * 
	 * @param list Array of registration entries
	 */
	public Register(RegisterEntry[] list) {
		// A null list is rejected; an empty array is accepted.
		if (list == null ) {
			throw new Error("List is empty");
		}

		entries = list;
		
		for (int i=0; i<entries.length;i++) {
			if (entries[i].getKey().equals(REG_KEY)) {
				throw new Error(REG_KEY + " is a reserved key");
			}			
		}
	}
	
	/**
	 * Check all the entries as provided
	 * 
	 * @return error string or null of no error
	 */
	public String validate() {		
		String invalid;
		
		// Stops at the first invalid entry, so only one message is returned even if several
		// entries fail.
		for (int i=0; i<entries.length; i++) {
			if ((invalid = entries[i].isValid()) != null) {
				valid = false;
				return invalid;
			}
		}
		
		valid = true;
		return null;
	}
	
	/**
	 * Force validation of entries
	 * 
	 * @return true of valid information
	 */
	public boolean isValid() {
		// Revalidates on every call because entry values may have changed since the last
		// validate().
		validate();
		return valid;
	}
	
	/**
	 * Store entries using default filename
	 * and path
	 * 
	 * @throws IOException
	 */
	public void store() throws IOException {
		String filename = License.getLicenseDir() + File.separator + QNXRegInfo.getFilename();
		store(filename);
	}
	
	/**
	 * Save information to a file
	 * 
	 * @param filename
	 * @throws IOException
	 */
	public void store(String filename) throws IOException {
		FileOutputStream stream = new FileOutputStream(filename);
		try {
			store(stream);
		} catch (IOException e) {
			throw e;
		} finally {
			stream.close();
		}
	}
	
	/**
	 * Save information to a stream 
	 * 
	 * @param stream
	 * @throws IOException
	 */
	public void store(OutputStream stream) throws IOException {
		String val;
		
		for (int i=0;i<entries.length;i++) {			
			val = entries[i].getValue();
			// Empty or null values are removed so the file never holds blank keys. Keys set
			// through setInfo are kept and written too.
			if (val != null && !val.equals("")) {
				info.setProperty(entries[i].getKey(), val);
			} else {
				info.remove(entries[i].getKey());
			}
		}
		
		// Any state other than these three cannot occur because setState rejects it.
		switch (state) {
		case UNREGISTERED:
			info.remove(REG_KEY);
			break;
			
		case NEVER_REGISTER:
			info.setProperty(REG_KEY, REG_NEVER);
			break;
			
		case REGISTERED:
			info.setProperty(REG_KEY, REG_DONE);
			break;
		}		
		
		info.store(stream, "Registration Information");
	}

	/**
	 * Load values from standard file
	 * 
	 * @throws IOException
	 */
	public void load() throws IOException {
		String filename = License.getLicenseDir() + File.separator + QNXRegInfo.getFilename();		
		load(filename);
	}

	/**
	 * Load values from a file, clears all values if the file is missing
	 * 
	 * @param filename
	 * @throws IOException
	 */
	public void load(String filename) throws IOException {
		FileInputStream stream;
		try {
			stream = new FileInputStream(filename);
			try {
				load(stream);
			} catch (IOException e) {
				throw e;
			} finally {
				stream.close();
			}
		} catch (FileNotFoundException e) {
			// A missing file counts as a fresh registration. Values in info that are not entries
			// are left as they were.
			for (int i=0;i<entries.length;i++) {
				entries[i].setValue(null);
			}
			state = UNREGISTERED;
		}
	}
	
	/**
	 * Load values from a stream
	 * 
	 * @param stream
	 * @throws IOException
	 */
	public void load(InputStream stream) throws IOException {
		// Entry keys are cleared first so a key missing from the file leaves its entry null. Other
		// keys already in info survive the load.
		for (int i=0;i<entries.length;i++) {
			info.remove(entries[i].getKey());
		}
		
		info.load(stream);		
		
		String sent = info.getProperty(REG_KEY);
		// A missing or unrecognized REG_KEY value means UNREGISTERED.
		state = UNREGISTERED;
		
		if (sent != null) {
			if (sent.equals(REG_NEVER)) {
				state = NEVER_REGISTER;
			} else if (sent.equals(REG_DONE)) {
				state = REGISTERED;
			}
		}
		
		for (int i=0;i<entries.length;i++) {
			entries[i].setValue(info.getProperty(entries[i].getKey()));
		}
	}
	

	/**
	 * Finds value of either an entry using key
	 * or other values directly
	 * 
	 * @param key
	 * @return value for given entry or value
	 */
	public String getInfo(String key) {
	
		// Entries take precedence over an info property with the same key.
		for(int i=0;i<entries.length;i++) {
			if (key.equals(entries[i].getKey())) {
				return entries[i].getValue();
			}			
		}
		
		return info.getProperty(key);
	}
	
	/**
	 * Sets value of an entry or directly of other values
	 * 
	 * @param key String for entry or value
	 * @param value String
	 */
	public void setInfo(String key, String value) {
		for(int i=0;i<entries.length;i++) {
			// Entry values are stored as given, empty strings included; only non-entry keys are
			// dropped when empty.
			if (key.equals(entries[i].getKey())) {
				entries[i].setValue(value);
				return;
			}			
		}
		
		if (value != null && !value.equals("")) {
			info.setProperty(key, value);
		} else {
			info.remove(key);
		}
	}
	
	
	/**
	 * Gets the state of the registration
	 * 
	 * @return UNREGISTERED, NEVER_REGISTER or REGISTERED
	 */
	public int getState() {
		return state;
	}
	
	/**
	 * Sets the state of registration
	 * 
	 * @param state UNREGISTERED, NEVER_REGISTER or REGISTERED
	 */
	public void setState(int state) {
		switch (state) {
		case UNREGISTERED:
		case NEVER_REGISTER:
		case REGISTERED:
			break;
		default:
			throw new Error("Invalid state");
		}
		this.state = state;
		return;
	}
	
	/**
	 * Send registration info as a string
	 * 
	 * @param url
	 * @throws IOException
	 */
	public void doRegister(String url) throws IOException {
		doRegister(new URL(url));		
	}
	
	/**
	 * Send registration information to URL
	 * 
	 * @param url
	 * @throws IOException
	 */
	public void doRegister(URL url) throws IOException {
		String data = "";

		// Only entries are sent, not the state or extra info keys. Pairs are joined by "&" and the
		// last is followed by CRLF. Example: two entries give "a=1&b=2\r\n"; no entries give an
		// empty body.
		for(int i=0;i<entries.length;i++) {
			data += HttpPost.urlEncode(entries[i].getKey());
			data += "=";
			data += HttpPost.urlEncode(entries[i].getValue());
			if (i < entries.length-1) {
				data += "&";
			} else {
				data += "\r\n";
			}
		}
		HttpPost httpPost = new HttpPost(url);	
		httpPost.send(data);			
	}
	
}
