package com.alrarix.install;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;

/*
 * QNX license activation
 * 
 * Call with the type of license to activate.
 * doRegister() will post an activation message.
 * 
 */
public class Activate {
	
	/**
	 * Activation endpoint; passed as a string to doRegister(String) by callers.
	 */
	public static final String URL = "http://" + "localhost" + "/cgi-bin/activate.cgi";
	private LicenseInfo licenseInfo;
	private final int key;

	/**
	 * Need id of license
	 * 
	 * @param key
	 * @throws LicenseException
	 */
	public Activate(int key) throws LicenseException {		
		this.key = key;
		// The info is read once here and never refreshed, so isActivated() and days() reflect the
		// library state at construction. Throws if the library has no license for this key.
		this.licenseInfo = License.getInfo(key);
	}

	public int getKey() {
		return key;
	}
	
	/**
	 * Send out activation message
	 * 
	 * activate [address]
	 * 
	 * @param url
	 * @throws IOException
	 */
	public void doRegister(String url) throws IOException {
		doRegister(new URL(url));
	}
	
	/**
	 * The body is "activate " followed by InetAddress's toString, which has the form
	 * "hostname/address". getLocalHost and the URL constructor both throw IOException subclasses.
	 */
	public void doRegister(URL url) throws IOException {		
		String data = HttpPost.urlEncode("activate " + InetAddress.getLocalHost());		
 		HttpPost httpPost = new HttpPost(url);
		httpPost.send(data);		
	}
	
	/**
	 * Given license with a grace period, returns true if
	 * it is fully activated.
	 * 
	 * @return true if no grace period
	 */
	public boolean isActivated() {
		// True whenever the ACTIVATE flag is clear, whatever activateDays holds.
		if ((licenseInfo.flags & LicenseInfo.ACTIVATE) == 0) {
			return true;
		}	
		return false;
	}

	/**
	 * Given license with a grace period, returns the number
	 * of days left if >= 0 , otherwise days over grace.
	 * 
	 * @return days remaining
	 */
	public int days() {
		// Only meaningful when the ACTIVATE flag is set; negative means days past the grace
		// period.
		return licenseInfo.activateDays;
	}
	
}
