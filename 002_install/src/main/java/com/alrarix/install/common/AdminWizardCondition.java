package com.alrarix.install.common;

import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.security.SecurityService;

import java.io.IOException;

/**
 * Checks if the user has administrator or root permissions.  To see if the current
 * user is an administrator/root, this bean asks the security service and, failing
 * that, checks whether <code>/bin</code> is writable.
 *
 * @devdoc.level public
 */
public class AdminWizardCondition extends WizardBeanCondition
{
	public AdminWizardCondition() {
	}
    


    /**
     * Gets the default name of the bean.
     * @return default name
     */
    public String defaultName() {
        return "Admin Condition";
    }
    
    
    /**
     * Gets the title of the bean.  Wizard framework shows this title in various ways
     * to denote the operation of this bean.
     * @return title
     */
    public String describe() {
      
        String title = "User must ";

        // 2: condition is evaluated as false
        if(getEvaluate() == 2) {
            title += "not ";
        }
        title += "have administrative/root privileges.";        

        return title;
    }


    /**
     * This method allows the WizardBuilderSupport to precompile code and 
     * classes that are required for this bean.
     * @param builder support object to build resources and classes
     */
    public void build(WizardBuilderSupport builder) {
        System.out.println("enter AdminWizardCondition.build");
	try {
	    builder.putClass(getClass().getName());
	    builder.putRequiredService("securityService");
	    builder.putRequiredService("fileService");
	}
	catch(IOException e) {
	    logEvent(this, "err", e); 
	} 
        System.out.println("leave AdminWizardCondition.build");
    } // build


    /**
     * Checks administrator/root permissions.
     * @return true if current user is administrator/root
     */
    public boolean evaluateTrueCondition() 
    {
	// Starts as false, so any lookup failure counts as non-admin unless the /bin check succeeds.
	boolean isAdmin = false;
        FileService fs = null;
        try {
	    SecurityService ss = 
	    (SecurityService)getWizardBean().getServices().getService("securityService");
    	    fs = 
	    (FileService)getWizardBean().getServices().getService("fileService");
	    // If a lookup here throws, isAdmin stays false and the umask step is skipped; the /bin
	    // fallback below still runs.
	    isAdmin = ss.isCurrentUserAdmin();

            // A side effect of evaluating the condition: on every non-Windows evaluation the umask
            // is set, whatever the admin result. A failure only produces a warning.
            if (System.getProperty("os.name").toLowerCase().indexOf("windows") < 0) {
                // On non-Windows systems, set the umask to "022"
                try {
                    fs.setSystemUMask(022);  // make umask 022 at system level: no world-writable files
		} catch (Exception e) {
            	    logEvent(this, "wrn", e);    
		}
            }
	}
	catch(ServiceException e) {
	    // trouble checking for administrator
	    logEvent(this, "err", e);     
	}   

        logEvent(this, "dbg", "AdminWizardCondition.os.name=" + System.getProperty("os.name") +  " os.version=" + 
		System.getProperty("os.version") +  
		" os.arch=" + System.getProperty("os.arch")  +
		" java.home=" + System.getProperty("java.home") 
 		); 
	
	logEvent(this, "dbg", "AdminWizardCondition 1.isAdmin=" +isAdmin); 
	if (isAdmin == true) return true;
	    // Otherwise the user also counts as admin if the /bin
	    // directory is writable.
	try {
	    // Looked up again because fs is still null if the first lookup failed.
	    fs = (FileService)getWizardBean().getServices().getService("fileService");
	    // Fallback: a writable /bin counts as admin. Where /bin does not exist, the result stays
	    // false.
	    if (fs.fileExists("/bin") && fs.isDirectoryWritable("/bin")) {	    
		logEvent(this, "dbg", "/bin exists, it is admin user"); 
		isAdmin = true;
	    }
	}
	catch(ServiceException e) {
	    // trouble checking for administrator
	    logEvent(this, "err", e);     
	}   
	logEvent(this, "dbg", "AdminWizardCondition 2.isAdmin=" +isAdmin); 
	return isAdmin;    
    } // evaluateTrueCondition
} // AdminWizardCondition
