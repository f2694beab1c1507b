/*
 * Supplies the registration form that Register works with: four entries, where Company may be left
 * empty and Email must contain '@'. It also supplies the file name that Register.store and load
 * join to the license directory.
 */
package com.alrarix.install;

/*
 * Used by license Registration
 */
public class QNXRegInfo {

	private static final String FILENAME = "registration";
	
	public static final String URL = "http://" + "203.0.113.12" + "/register.php";

	private final RegisterEntry entries[] = {
		new RegisterEntry("First name", "name-first"),
		new RegisterEntry("Last name", "name-last"),
		new RegisterEntry("Company", "company", false),										
		new RegisterEntry("Email", "email", new CheckEmail())	
	};
	
	private class CheckEmail implements RegisterEntryValid {
		public String isValid(RegisterEntry entry) {			
			// Only the presence of '@' is tested. Email is required, so RegisterEntry calls this
			// only once the value is non-null and non-empty.
			if (entry.getValue().indexOf("@") == -1) {
				return "invalid email address";
			}
			return null;
		}
	}

	public static String getFilename() {
		return FILENAME;
	}

	
	public RegisterEntry[] getEntries() {
		return entries;
	}
	
}
