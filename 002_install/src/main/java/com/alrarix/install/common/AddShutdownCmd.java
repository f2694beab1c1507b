/*
 * Builds a command line from a configurable command and up to six arguments, and registers it to
 * run as a separate process when the installer's JVM exits. build packages this class and
 * AsyncCmdThread and requests the file service. execute resolves $P() variables in each value,
 * normalizes it with that service, fills cmdArray and hands it to a new AsyncCmdThread added as a
 * shutdown hook. execute writes the resolved forms back into the fields, so a later execute starts
 * from those values.
 */
package com.alrarix.install.common;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.file.FileService;

import java.io.IOException;

/**
 * This action adds a AsyncCmdThread which contains a shutdown cmd to 
 * "Shutdown hook of JVM".
 * 
 * @devdoc.level public
 */
public class AddShutdownCmd extends WizardAction
{
    /**
     * The default points at the java binary under the product install location; the $P() part is
     * resolved only in execute.
     */
    private String command = "$P(beanProduct.installLocation)/_jvm/bin/java"; // $FLEX-OPTIONS$ $CONFIG_MANAGER$ categories=(command) tags=(cmd) desc=(command to run)
 
    private String arg1 = "-cp"; // $FLEX-OPTIONS$ $CONFIG_MANAGER$ categories=(arg,arg1) tags=(argument) desc=(argument1)
    private String arg2 = "$P(beanProduct.installLocation)/_uninst/uninstall.jar"; // $FLEX-OPTIONS$ $CONFIG_MANAGER$ categories=(arg,arg2) tags=(argument) desc=(argument2)
    private String arg3 = "run"; // $FLEX-OPTIONS$ $CONFIG_MANAGER$ categories=(arg,arg3) tags=(argument) desc=(argument3)
    /**
     * A null argument is skipped by execute and does not count toward the array length.
     */
    private String arg4 = null; // $FLEX-OPTIONS$ $CONFIG_MANAGER$ categories=(arg,arg4) tags=(argument) desc=(argument4)
    private String arg5 = null; // $FLEX-OPTIONS$ $CONFIG_MANAGER$ categories=(arg,arg5) tags=(argument) desc=(argument5)
    private String arg6 = null; // $FLEX-OPTIONS$ $CONFIG_MANAGER$ categories=(arg,arg6) tags=(argument) desc=(argument6)
 
    // init
    private String[] cmdArray = null;
 
    public AddShutdownCmd() {
    } // constructor

    /**
     * An IOException while packaging is only logged, so the build continues without this action's
     * classes.
     */
    public void build(WizardBuilderSupport builder) {
        System.out.println("enter AddShutdownCmd.build");
        try {
	    builder.putClass(getClass().getName());
	    builder.putClass(AsyncCmdThread.class.getName());

	    builder.putRequiredService("fileService");
	}
	catch(IOException e) {
	    logEvent(this, "err", e); 
	} 
        System.out.println("leave AddShutdownCmd.build");
    } // build

    /**
     * Registers the command as a JVM shutdown hook.  Handles caught exception by logging to the error log.
     * @param event event that triggered action
     */
    public void execute(WizardBeanEvent event) {
        try {
	    FileService fs = (FileService)getService("fileService");
			
   	    command = fs.normalizeFileName(resolveString(command));
            // argNo counts the non-null arguments, and that count picks how many of arg1..arg6,
            // taken from the front, fill cmdArray.
            int argNo = 0;
            if (arg1 != null) {			
				arg1 = fs.normalizeFileName(resolveString(arg1));
				argNo++;
	    }
            if (arg2 != null) {			
				arg2 = fs.normalizeFileName(resolveString(arg2));
				argNo++;
	    }

            if (arg3 != null) {			
				arg3 = fs.normalizeFileName(resolveString(arg3));
				argNo++;
	    }

            if (arg4 != null) {			
				arg4 = fs.normalizeFileName(resolveString(arg4));
				argNo++;
	    }
            if (arg5 != null) {			
				arg5 = fs.normalizeFileName(resolveString(arg5));
				argNo++;
	    }
            if (arg6 != null) {			
				arg6 = fs.normalizeFileName(resolveString(arg6));
				argNo++;
	    }
      	    // The array has one slot for the command plus one per counted argument. With the
      	    // defaults, three arguments are set, so the array holds four entries: the java path,
      	    // -cp, the uninstall.jar path and run.
      	    cmdArray = new String[argNo+1];
	    cmdArray[0] = command;
	    if (argNo <= 0) {
	    } else if (argNo == 1) {
	            cmdArray[1] = arg1;
	    } else if (argNo == 2) {
	            cmdArray[1] = arg1;
	            cmdArray[2] = arg2;
	    } else if (argNo == 3) {
	            cmdArray[1] = arg1;
	            cmdArray[2] = arg2;
	            cmdArray[3] = arg3;
	    } else if (argNo == 4) {
	            cmdArray[1] = arg1;
	            cmdArray[2] = arg2;
	            cmdArray[3] = arg3;
	            cmdArray[4] = arg4;
	    } else if (argNo == 5) {
	            cmdArray[1] = arg1;
	            cmdArray[2] = arg2;
	            cmdArray[3] = arg3;
	            cmdArray[4] = arg4;
	            cmdArray[5] = arg5;
	    } else if (argNo == 6) {
	            cmdArray[1] = arg1;
	            cmdArray[2] = arg2;
	            cmdArray[3] = arg3;
	            cmdArray[4] = arg4;
	            cmdArray[5] = arg5;
	            cmdArray[6] = arg6;
	    }
            for (int i=0;i <cmdArray.length;i++) {
	        logEvent(this, "dbg", "cmdArray[" + i + "]=" + cmdArray[i]); 
            }            
    	    AsyncCmdThread actThread = new AsyncCmdThread(cmdArray);
            // The thread starts only when the JVM shuts down. If shutdown has already begun,
            // addShutdownHook throws IllegalStateException, which the catch below logs.
            Runtime.getRuntime().addShutdownHook(actThread);
	    logEvent(this, "dbg", "AsyncCmdThread has been added to ShutdownHook"); 
	    
	} catch (Exception e) {
            e.printStackTrace();
	    logEvent(this, "err", e); 
	} // try-catch
    } // execute



    public void setCommand(String cmd) {
        // A null command becomes the literal "invalidCommand" rather than null, so execute still
        // has a string to resolve.
        command = (cmd != null) ? cmd.trim() : "invalidCommand";
    } // setCommand
    public String getCommand() {
        return command;
    } 
    public void setArg1(String cmd) {
        // Unlike setCommand, the argument setters call trim directly, so passing null throws
        // NullPointerException.
        arg1 = cmd.trim();
    }
    public String getArg1() {
        return arg1;
    }
    public void setArg2(String cmd) {
        arg2 = cmd.trim();
    } // setArg2
    public String getArg2() {
        return arg2;
    } 
    public void setArg3(String cmd) {
        arg3 = cmd.trim();
    } // setArg3
    public String getArg3() {
        return arg3;
    } 
    public void setArg4(String cmd) {
        arg4 = cmd.trim();
    } // setArg4
        
    public String getArg4() {
        return arg4;
    } 
    public void setArg5(String cmd) {
        arg5 = cmd.trim();
    } // setArg5
    public String getArg5() {
        return arg5;
    } 
    public void setArg6(String cmd) {
        arg6 = cmd.trim();
    } // setArg6

    public String getArg6() {
        return arg6;
    }


}
