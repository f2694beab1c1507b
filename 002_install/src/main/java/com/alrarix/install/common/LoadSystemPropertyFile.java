/*
 * A wizard action that reads a Java properties file at run time and merges its entries into the
 * JVM system properties, replacing keys already present. build registers the class and the file
 * and product services. execute expands and normalizes the path, then loads the file. Any failure
 * is printed and logged, not rethrown.
 */
package com.alrarix.install.common;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.file.FileService;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class LoadSystemPropertyFile extends WizardAction {
	
	public LoadSystemPropertyFile() {
		super();
	}
	
	public void build(WizardBuilderSupport builder) {
		System.out.println("enter LoadSystemPropertyFile.build");
		try {
			builder.putClass(this.getClass().getName());
			builder.putRequiredService("fileService");
			builder.putRequiredService("productService");
		}
		catch(IOException ioe) {
			logEvent(this, "err", ioe);
		}
		System.out.println("leave LoadSystemPropertyFile.build");
	}
	
	
	public void execute(WizardBeanEvent event) {
		ProductService ps = null;
		FileService fs = null;
		
		try {
			ps = (ProductService) getService("productService");
			fs = (FileService) getService("fileService");
			// resolveString expands the placeholders, such as $J(qnx.host), before the path is
			// normalized.
			String fn = fs.normalizeFileName(this.resolveString(fileName));
			logEvent(this, "dbg", "Loading property file: " + fileName + " resolve name: " + fn);			
			
			try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(fn))) {
				System.getProperties().load(bis);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
			logEvent(this, "err", ex);
		}
	}
	
	/**
	 * $J(qnx.host) takes the value of the qnx.host system property, so the default path depends on
	 * that property.
	 */
	private String fileName = "$J(qnx.host)/usr/install/install.properties";
	
	public
	String
	getFileName()
	{
		return fileName;
	}

	public
	void
	setFileName( String newFileName )
	{
		this.fileName = newFileName;
	}

	
}
