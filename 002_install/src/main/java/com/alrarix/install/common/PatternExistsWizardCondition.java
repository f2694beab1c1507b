/*
 * A wizard condition that is true when the resolved pattern text appears on at least one line of
 * the resolved file. Both fileName and pattern are resolved through the wizard services before
 * use, so they may hold $P(...) expressions. build registers the class and the file service that
 * evaluateTrueCondition later looks up. The file is read line by line, and each line that contains
 * the pattern counts once.
 */
package com.alrarix.install.common;

import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.file.FileService;

import java.io.BufferedReader;
import java.io.FileReader;

public class PatternExistsWizardCondition extends WizardBeanCondition {
	
	// file name to be parsed for the pattern
	private String fileName = "$P(beanProduct.installLocation)\\etc\\abc.properties";
	
	public String getFileName(){
		return fileName;
	}
	public void setFileName(String fn){
		fileName = fn;
	}
	
	// what to search for...
	private String pattern = "$P(beanProduct.description)";
	public String getPattern(){
		return pattern;
	}
	public void setPattern(String p){
		pattern = p;
	}
	

	/**
	 * The wording depends on getEvaluate(): a value of 1 gives the "exists" text, and any other
	 * value gives "does not exist".
	 */
	public String describe() {
		if( getEvaluate() == 1 ){
			return pattern+" exists in "+fileName;
		}
		else{
			return pattern+" does not exist in "+fileName;
		}
	}


	public String defaultName() {
		return "PatternExistsWizardCondition";
	}


	/**
	 * An exception while registering is only logged, so the build goes on.
	 */
	public void build(WizardBuilderSupport builder) {
		System.out.println("enter PatternExistsWizardCondition.build");
		try{
			builder.putClass(getClass().getName());
			builder.putRequiredService("fileService");
		}
		catch(Exception e){
			logEvent( this, "err", e );
		}
		System.out.println("leave PatternExistsWizardCondition.build");
	}

	
	/**
	 * Returns false when either string resolves to null or when the file is missing; otherwise the
	 * result is true once pCount is above zero.
	 */
	public boolean evaluateTrueCondition(){
		boolean result = false;
		int pCount = 0;
		FileService fs = null;
		String f = null;
		String p = null;
		
		try{
			fs = (FileService)getWizardBean().getServices().getService( "fileService" );
			
			f = getWizardBean().getServices().resolveString( fileName );
			p = getWizardBean().getServices().resolveString( pattern );
			
			if( f == null ){
				logEvent( this, "dbg", "f is null -- can not resolve fileName: " + fileName );
				return false;
			}
			if( p == null ){
				logEvent( this, "dbg", "p is null -- can not resolve pattern: " + pattern );
				return false;
			}
			
			logEvent( this, "dbg", "PatternExistsWizardCondition -- fileName = " + fileName );
			logEvent( this, "dbg", "PatternExistsWizardCondition -- pattern = " + pattern );
			logEvent( this, "dbg", "PatternExistsWizardCondition -- resolved file name = " + f );
			logEvent( this, "dbg", "PatternExistsWizardCondition -- resolved pattern = " + p );
			
			// The file's existence is checked through the file service, but the read below opens
			// the same resolved path with java.io.
			if ( ! fs.fileExists( f ) ) {
				logEvent( this, "dbg", "File " + f + " does not exist" );
				return false;
			}
			else{
				logEvent( this, "dbg", "File " + f + " exists" );
			}

			String data="";
			BufferedReader in = new BufferedReader(new FileReader(f));
			if (in == null){
				logEvent( this, "dbg", "PatternExistsWizardCondition: cannot read file:"+f );
				return false;
			}
			else{
				logEvent( this, "dbg", "PatternExistsWizardCondition: reading file: "+f );
				// indexOf is a literal, case-sensitive substring test. A line holding the pattern
				// twice still adds only 1.
				while ((data = in.readLine()) != null) {
					int i = data.indexOf( p );
					if( i > -1 ){
						pCount++;
						logEvent( this, "dbg", "PatternExists.line=["+data+"]" );
					}
				}
				in.close();
			}
		}
		catch(Exception e){
			// The exception is only logged. pCount keeps the lines counted so far, so a read that
			// fails after a match still returns true.
			logEvent( this, "dbg", "exception caught in PatternExistsWizardCondition");
			e.printStackTrace();
			logEvent( this, "err", e );
		}
		
		logEvent( this, "dbg", "[" + p + "] occurs in " + f + " " + pCount + " times" );
		
		if( pCount > 0 ){
			result = true;
		}
		else{
			result = false;
		}
		
		return result;
	}

}
