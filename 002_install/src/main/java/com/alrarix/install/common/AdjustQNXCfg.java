package com.alrarix.install.common;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;

import java.io.IOException;

/**
 * This class removes the trailing 'qconfig' part of -Dqnx.configuration. 
 *
 * @devdoc.level public
 * @see WizardBean
 * @see WizardAction
 */
public class AdjustQNXCfg extends WizardAction
{
    
    public AdjustQNXCfg() {
    } // constructor

    public void build(WizardBuilderSupport builder) {
        System.out.println("enter AdjustQNXCfg.build");
        try {
	    builder.putClass(getClass().getName());
	    builder.putRequiredService("fileService");
	}
	catch(IOException e) {
	    logEvent(this, "err", e); 
	} 
        System.out.println("leave AdjustQNXCfg.build");
    } // build

    /**
     * Updates the java environment by cutting the 'qconfig' part off the
     * qnx.configuration property, e.g. './etc/qconfig' becomes './etc'.
     *
     * @param event event that triggered action
     */
    public void execute(WizardBeanEvent event) {
	try {
	    // The property is read and changed only within this JVM.
	    String oldConfig = System.getProperty("qnx.configuration");
	    if (oldConfig == null || oldConfig.length() == 0) {	
                return;
            }
            
            int startPos = -1;
            // lastIndexOf cuts at the final 'qconfig' and also drops the character before it,
            // along with anything after: "./etc/qconfig" gives startPos 6 and substring(0, 5) =
            // "./etc".
            if ((startPos = oldConfig.lastIndexOf("qconfig")) >= 0) {	
      		String newConfig = oldConfig.substring(0, startPos-1);
      		System.setProperty("qnx.configuration", newConfig);
	    	logEvent(this, "dbg", "adjust qnx.configuration to: " + newConfig); 
	    }
	} catch (Exception e) {
            e.printStackTrace();
	    logEvent(this, "err", e); 
	} // try-catch

    } // execute


}
