/*
 * A wizard action that deletes this product's XML file from the qconfig directory named by an
 * environment variable, then adjusts the environment to match what remains. If the directory is
 * left empty, QNX_HOST, QNX_TARGET, MAKEFLAGS and QNX_CONFIGURATION are deleted. Otherwise host
 * and target are read from the last file in the listing, and QNX_HOST, QNX_TARGET, MAKEFLAGS and
 * PATH are set from them. build registers the services that execute looks up.
 */
package com.alrarix.install.common;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.system.SystemUtilService;

import java.io.IOException;

public class RemoveQNXConfiguration extends WizardAction
{
    /**
     * This is the environment variable that holds the qconfig location. Its accessors expose it
     * under the property name VairableName.
     */
    private String variableName = "QNX_CONFIGURATION";
    public String getVairableName() {
    	return variableName;
    }
    public void setVairableName( String vn ){
    	variableName = vn;
    }
    
	/**
	 * An IOException while registering the class or services is only logged.
	 */
	public void build( WizardBuilderSupport builder )
   {
		System.out.println("enter RemoveQNXConfiguration.build");
      try
      {
         builder.putClass( this.getClass().getName() );
         builder.putRequiredService( "fileService" );
         builder.putRequiredService( "productService" );
         builder.putRequiredService( "systemUtilService" );
      }
      catch( IOException ioe )
      {
         logEvent( this, "err", ioe );
      }
		System.out.println("leave RemoveQNXConfiguration.build");
   }
   
   /**
    * execute sets this from the resolved, normalized and trimmed qconfig path.
    */
   private String directoryName = "";
   /**
    * execute overwrites this on every run, before it is used to extend PATH.
    */
   private String delimiter = ";";
   
   public void execute( WizardBeanEvent ev )
   {
      String qnxhost = null;
      String qnxtarget = null;
      String makeFlags = "";
      
      // An os.name containing "windows" in any case selects ";", and every other OS selects ":".
      if (System.getProperty("os.name").toLowerCase().indexOf("windows") >= 0  )
      {
         delimiter = ";";
      }
      else
      {
         delimiter = ":";
      }
      
      logEvent( this, "dbg", "delimiter = " + delimiter );

      try
      {
         FileService fileService = (FileService)getService( "fileService" );
         ProductService prodService = (ProductService)getService( "productService" );
         SystemUtilService systemUtilService = (SystemUtilService)getService( "systemUtilService" );
         String qnxHostEnv = systemUtilService.getEnvironmentVariable( "QNX_HOST" );

         logEvent( this, "dbg", "Origianl Environment var QNX_HOST is " + qnxHostEnv);

         String qnxconfiguration = systemUtilService.getEnvironmentVariable( variableName );

         // When the variable is unset or empty, nothing is deleted and no environment variable is
         // changed.
         if( qnxconfiguration == null || qnxconfiguration.length() == 0 )
         {
            logEvent( this, "dbg", "Environment var " + "$" + variableName + "= null, qconfig xml file won't be removed." );
            return;
         }

         logEvent( this, "dbg", "Environment var " + "$" + variableName + "= " + qnxconfiguration );

         //If the variable does not contain 'qconfig', the qconfig dir is appended:
         if( qnxconfiguration.indexOf( "qconfig" ) < 0 )
         {
            // For example, C:\qnx\cfg becomes C:\qnx\cfg/qconfig. The mixed separators are left
            // for normalizeFileName below.
            qnxconfiguration = qnxconfiguration.trim() + "/qconfig";
         }

         directoryName = fileService.normalizeFileName( resolveString( qnxconfiguration ) );
         directoryName = directoryName.trim();

         if( directoryName == null || directoryName.length() == 0 )
         {
            logEvent( this, "wrn", "Environment variable " + variableName + " is empty or null"  );
            return;
         }

         String configDir = directoryName;

         // The display name is trimmed, its spaces become underscores and it is lowercased, so "My
         // Tools 2" gives my_tools_2.xml inside configDir.
         String filename = configDir + System.getProperty( "file.separator" ) +
            resolveString( "$P(beanProduct.displayName)" ).trim().replace( ' ', '_').toLowerCase() + ".xml";

         //Normalize filename:
         filename = fileService.normalizeFileName( filename );

         String installPropertiesFile = qnxHostEnv + "/usr/install/install.properties";
         installPropertiesFile = fileService.normalizeFileName( installPropertiesFile );

         logEvent( this, "dbg", "To remove qconfig file " + filename );

         if( filename != null && filename.length() > 0 )
         {
            // This product's file is removed first, so the directory listing below reflects only
            // the configurations that remain.
            fileService.deleteFile( filename );

            logEvent( this, "dbg", "Removed file " + filename  );
         }
         else
         {
            logEvent( this, "wrn", "qconfig file was not removed"  );
         }

         // The environment is changed only when configDir exists and is a directory.
         if ( fileService.fileExists( configDir ) )
         {
            logEvent( this, "dbg", "File " + configDir + " exists" );

            if ( ! fileService.isDirectory( configDir ) )
            {
               logEvent( this, "wrn", configDir + " is not a directory" );
               return;
            }

            String[] subdirList = fileService.getDirectoryList( configDir, 2 );

            // A null or empty listing means this product's file was the last configuration, so all
            // four variables are removed.
            if( subdirList == null || subdirList.length == 0 )
            {
               //Remove qnx_host, qnx_target, make_flags and qnx_configuration:
               logEvent( this, "dbg", "Directory " + configDir + " is empty after removing the xml file for this release" );
               int global = 1;

               //Remove QNX_HOST env var:
               systemUtilService.deleteEnvironmentVariable( "QNX_HOST", global );

               //Remove  QNX_TARGET env var:
               systemUtilService.deleteEnvironmentVariable( "QNX_TARGET", global );

               //Remove MAKEFLAGS:
               systemUtilService.deleteEnvironmentVariable( "MAKEFLAGS", global );

               //Remove QNX_CONFIGURATION:
               systemUtilService.deleteEnvironmentVariable( "QNX_CONFIGURATION", global );

               logEvent( this, "dbg", "Deleted env vars" );
            }
            else
            {
               logEvent( this, "dbg", "Directory " + configDir + " is not empty after removing the xml file for this release" );

               for( int i = 0; i < subdirList.length; ++i )
               {
                  logEvent( this, "dbg", "subdirList[" + i + "]=" + subdirList[i] );
               }

               //Get the last config file from the list:
               String cfg = configDir + System.getProperty( "file.separator" );
               // The last entry of the listing is taken as the remaining configuration, so which
               // one wins depends on the order the file service returns.
               String myFile = subdirList[subdirList.length - 1];

               cfg += myFile;
               cfg = fileService.normalizeFileName( cfg );
               logEvent( this, "dbg", "parse the last file: " + cfg );

               String[] lines = fileService.readAsciiFile( cfg );

               for( int i = 0; i < lines.length; ++i )
               {
                  logEvent( this, "dbg", "lines[" + i + "]=" + lines[i] );

                  // Each tag must stand alone on its trimmed line. substring(6, length-7) strips
                  // "<host>" and "</host>", so "<host>C:\qnx\host</host>" gives C:\qnx\host. The
                  // target branch strips 8 and 9 characters in the same way, and a later matching
                  // line overwrites an earlier one.
                  if( lines[i].indexOf( "<host>" ) >= 0 )
                  {
                     String tmp = lines[i].trim();
                     qnxhost = tmp.substring(6, tmp.length() - 7 );
                  }
                  else if(lines[i].indexOf( "<target>" ) >= 0 )
                  {
                     String tmp = lines[i].trim();
                     qnxtarget = tmp.substring(8, tmp.length() - 9 );
                  }
               }

               //Generate makeFlags:
               makeFlags = "-I" + qnxtarget + "/usr/include";
               // If no host or target line was found, the value is still null here, so replace
               // throws and the outer catch logs it. With a target of C:\qnx\target, makeFlags
               // becomes -IC:/qnx/target/usr/include.
               qnxhost = qnxhost.replace( '\\','/' );
               qnxtarget = qnxtarget.replace( '\\','/' );
               makeFlags = makeFlags.replace( '\\','/' );
               //Replace QNX_HOST and QNX_TARGET in the env table

               //Set QNX_HOST env var:
               int global = 1;
               systemUtilService.setEnvironmentVariable( "QNX_HOST", qnxhost, global );
               //Set QNX_TARGET env var:
               systemUtilService.setEnvironmentVariable( "QNX_TARGET", qnxtarget, global );
               //Set MAKEFLAGS:
               systemUtilService.setEnvironmentVariable( "MAKEFLAGS", makeFlags, global );

               String path = systemUtilService.getEnvironmentVariable( "PATH" );
               logEvent( this, "dbg", "Origianl Environment var PATH is " + path);
               String newPath = path + delimiter + qnxhost + System.getProperty( "file.separator" ) + "usr" + System.getProperty( "file.separator" ) + "bin";
               systemUtilService.setEnvironmentVariable( "PATH", newPath, 1 );
               logEvent( this, "dbg", "Updated Environment var PATH is " + newPath );

               logEvent( this, "dbg", "Reset env vars" );
            }
         }
         else
         {
            logEvent ( this, "dbg", "$" + variableName + " Directory " + configDir + " does not exist" );
         }
      }
      catch( Exception e )
      {
         // Any failure, including a missing service, is printed and logged. Steps already done,
         // such as the deleted file, are not undone.
         e.printStackTrace();
         logEvent( this, "err", e );
      }
   }

   public RemoveQNXConfiguration()
   {
   }
}
