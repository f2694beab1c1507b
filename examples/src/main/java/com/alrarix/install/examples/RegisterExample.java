/*
 * Command-line walk through Register and License in which the six arguments fill the QNXRegInfo
 * entries, the licence directory and the registration URL. Exit status 2 means a wrong argument
 * count and 1 a failed validation.
 */
package com.alrarix.install.examples;

import com.alrarix.install.Activate;
import com.alrarix.install.License;
import com.alrarix.install.LicenseException;
import com.alrarix.install.QNXProduct;
import com.alrarix.install.QNXRegInfo;
import com.alrarix.install.Register;
import com.alrarix.install.RegisterEntry;

/*
 * Example of the licence and registration library:
 * 
 * RegisterExample name-first name-last company email licence-dir url
 * 
 * Validates, stores, sends and loads back the registration,
 * then asks the licence library to activate QNXDEV.
 */
public class RegisterExample {

	public static void main(String[] args) throws Exception {
		if (args.length != 6) {
			System.err.println("usage: RegisterExample name-first name-last company email licence-dir url");
			System.exit(2);
		}
		
		Register register = new Register(new QNXRegInfo().getEntries());
		register.setInfo("name-first", args[0]);
		register.setInfo("name-last", args[1]);
		register.setInfo("company", args[2]);
		register.setInfo("email", args[3]);
		
		String invalid = register.validate();
		if (invalid != null) {
			System.out.println(invalid);
			System.exit(1);
		}
		
		// The licence directory is set before store, since store writes the registration there and
		// load reads it back from there.
		License.setLicenseDir(args[4]);
		register.store();
		System.out.println("Stored in " + License.getLicenseDir());
		
		register.doRegister(args[5]);
		System.out.println("Sent to " + args[5]);
		
		// load fills a fresh entry array through the Register built on it, so the printed values
		// come from the stored file, not from the first Register.
		RegisterEntry[] loaded = new QNXRegInfo().getEntries();
		new Register(loaded).load();
		for (int i = 0; i < loaded.length; i++) {
			System.out.println(loaded[i].getDisplay() + ": " + loaded[i].getValue());
		}
		
		try {
			new Activate(QNXProduct.QNXDEV);
			System.out.println("Activation granted");
		} catch (LicenseException e) {
			System.out.println("Activation refused: " + e.getMessage());
		}
	}
}
