/*
 * Runs a stored command array as a separate process when the thread runs, printing any failure to
 * standard error instead of throwing it.
 */
package com.alrarix.install.common;

public class AsyncCmdThread extends Thread {
    String[] cmdArray =null;
    AsyncCmdThread() { } // constructor	

    public AsyncCmdThread(String[] cmdArray) {
	this.cmdArray = cmdArray;
    } 

    public void runCmd() {
        System.out.println("about to run command: " + cmdArray[0]);
	try {
	    // exec starts the process but does not wait for it to finish.
	    Runtime.getRuntime().exec(cmdArray);
            System.out.println("after run command: " + cmdArray[0]);
	} catch (Exception e) {
	    System.err.println("Class AsyncCmdThread::runCmd exception: " + e);
	    e.printStackTrace();
	} // try-catch
 
	
    }

    public void run() {
	runCmd();
    } 


}
