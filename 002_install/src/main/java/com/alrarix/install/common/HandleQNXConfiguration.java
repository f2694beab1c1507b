/*
 * Writes a host configuration for the installed product and exports its paths. execute takes
 * QNX_HOST, QNX_TARGET and MAKEFLAGS from the environment, falls back to the qnx.host, qnx.target
 * and qnx.makeflags system properties, and stops if host or target is still missing. It then
 * settles the configuration directory from the variable named by variableName or from the
 * qnx.configuration property, creating the directory when absent. It writes an XML description of
 * the installation into that directory and a properties file under the host's usr/install
 * directory, and finally sets the host, target and make flags variables. execute looks up the
 * three services that build registers.
 */
package com.alrarix.install.common;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.system.SystemUtilService;

import java.io.IOException;

public class HandleQNXConfiguration extends WizardAction
{
    /* start beans property */
    private String variableName = "QNX_CONFIGURATION";

    public String getVairableName()
    {
        return variableName;
    }

    public void setVairableName(String argVal)
    {
        variableName = argVal;
    }

    /**
     * A field rather than a local, but execute assigns it on every path before using it to name
     * the XML file.
     */
    private String directoryName = "";

    /* end beans property */

    public void build(WizardBuilderSupport support)
    {
        System.out.println("enter HandleQNXConfiguration.build");
        try
        {

            // globals
            support.putClass(GlobalProperties.class.getName());
            support.putClass(getClass().getName());

            // services
            support.putRequiredService("fileService");
            support.putRequiredService("productService");
            support.putRequiredService("systemUtilService");
        }
        catch (IOException ex)
        {
            logEvent(this, "err", ex);
        }

        System.out.println("leave HandleQNXConfiguration.build");
    }

    public void execute(WizardBeanEvent event)
    {
        String qnxHost = null;
        String qnxTarget = null;
        String makeFlags = null;
        boolean createdFlag = false;
        FileService fileService = null;
        SystemUtilService systemUtilService = null;
        ProductService productService = null;
        String[] subdirList = null;
        String hostxmlName = null;

        try
        {
            // services
            fileService = (FileService) getService("fileService");
            productService = (ProductService) getService("productService");
            systemUtilService = (SystemUtilService) getService("systemUtilService");

            String tempStr = systemUtilService.getEnvironmentVariable("QNX_HOST");
            // Each variable is resolved for wizard placeholders and, if present, normalized as a
            // path; an absent one stays null so the property fallbacks below can apply.
            tempStr = resolveString(tempStr);
            if (tempStr != null)
            {
                qnxHost = fileService.normalizeFileName(tempStr);
            }

            tempStr = systemUtilService.getEnvironmentVariable("QNX_TARGET");
            tempStr = resolveString(tempStr);
            if (tempStr != null)
            {
                qnxTarget = fileService.normalizeFileName(tempStr);
            }

            tempStr = systemUtilService.getEnvironmentVariable("MAKEFLAGS");
            tempStr = resolveString(tempStr);
            if (tempStr != null)
            {
                // MAKEFLAGS goes through the same path normalization as the two directories.
                makeFlags = fileService.normalizeFileName(tempStr);
            }

            logEvent(this, "dbg", "Environment var $QNX_HOST = " + qnxHost);
            logEvent(this, "dbg", "Environment var $QNX_TARGET = " + qnxTarget);
            logEvent(this, "dbg", "Environment var $MAKEFLAGS = " + makeFlags);
            // The product number and description are logged as the release tag and build number;
            // the same values are later written to install.properties.
            logEvent(this, "dbg", "DETAILED_RELEASE_TAG is " + resolveString("$P(beanProduct.productNumber)"));
            logEvent(this, "dbg", "BUILD_NUMBER is " + resolveString("$P(beanProduct.description)"));

            if (qnxHost == null)
            {
                // The fallback may itself be null; only host and target are required below, and
                // MAKEFLAGS may stay null.
                qnxHost = System.getProperty("qnx.host");
                logEvent(this, "dbg", "qnxHost falls back to default based on installLocation : " + qnxHost);
            }

            if (qnxTarget == null)
            {
                qnxTarget = System.getProperty("qnx.target");
                logEvent(this, "dbg", "qnxTarget falls back to default based on installLocation : " + qnxTarget);
            }

            if (makeFlags == null)
            {
                makeFlags = System.getProperty("qnx.makeflags");
                logEvent(this, "dbg", "makeflags falls back to default based on installLocation : " + makeFlags);
            }

            // Without a host and a target there is no installation to describe: the action stops
            // with a warning before anything is written.
            if ((null == qnxHost) || (null == qnxTarget))
            {
                logEvent(this, "wrn", "QNX_HOST or QNX_TARGET is not set");

                return;
            }

            tempStr = systemUtilService.getEnvironmentVariable(variableName);
            tempStr = resolveString(tempStr);

            logEvent(this, "dbg", "Environment var $" + variableName + "=" + tempStr);

            logEvent(this, "dbg", "sys property qnx.configuration=" + System.getProperty("qnx.configuration"));
            logEvent(this, "dbg", "sys property qnx.host=" + System.getProperty("qnx.host"));
            logEvent(this, "dbg", "sys property qnx.target=" + System.getProperty("qnx.target"));
            logEvent(this, "dbg", "sys property qnx.makeflags=" + System.getProperty("qnx.makeflags"));

            if ((null != tempStr) && (0 != tempStr.length()))
            {

                // A value lacking "qconfig" gets it appended, so "/home/u/.qnx" becomes
                // "/home/u/.qnx/qconfig", while "/opt/qconfig" is kept as it is.
                if (tempStr.indexOf("qconfig") < 0)
                {
                    tempStr += "/qconfig";
                }
                directoryName = fileService.normalizeFileName(tempStr);

            }
            else
            {
                // The property value is not normalized here; like every value reaching that step,
                // it is resolved and trimmed just below.
                directoryName = System.getProperty("qnx.configuration");
                logEvent(this, "dbg", "qnxConfiguration directoryName falls back to default : " + directoryName);
            }

            // Reached when the variable is empty and qnx.configuration is unset or empty; nothing
            // is written in that case.
            if ((null == directoryName) || (0 == directoryName.length()))
            {
                logEvent(this, "wrn", "Environment variable " + variableName + " is empty or null");

                return;
            }
            else
            {
                // Placeholders left from either source are resolved here, and surrounding spaces
                // are trimmed before any file check.
                directoryName = resolveString(directoryName).trim();

                // An existing path must be a directory, otherwise the action stops before writing
                // any file; the directory's listing is only logged.
                if (fileService.fileExists(directoryName) == true)
                {
                    logEvent(this, "dbg", "File " + directoryName + " exists");

                    // check directoryName does exist and is indeed a directory
                    if (fileService.isDirectory(directoryName) != true)
                    {
                        logEvent(this, "wrn", directoryName + " is not a directory");

                        return;
                    }

                    subdirList = fileService.getDirectoryList(directoryName, 2);
                    if ((null == subdirList) || (0 == subdirList.length))
                    {
                        logEvent(this, "dbg", "Directory " + directoryName + " is empty");
                    }
                    else
                    {
                        logEvent(this, "dbg", "Directory " + directoryName + " is not empty");

                        for (int i = 0; i < subdirList.length; i++)
                        {
                            logEvent(this, "dbg", "subdirList[" + i + "]=" + subdirList[i]);
                        }
                    }
                }
                else
                {
                    //directoryName does not exist
                    logEvent(this, "dbg", "Directory " + directoryName + " does not exist");

                    createdFlag = true;
                }

                // Only a directory found missing is created; an existing one is reused with its
                // contents left alone.
                if (createdFlag == true)
                {

                    fileService.createDirectory(directoryName);
                    logEvent(this, "dbg", "Created directory: " + directoryName);
                }
            } // else-part of if{}

            // Install location, host and target are written with forward slashes, so a host of
            // C:\qnx\host appears as C:/qnx/host in the XML.
            String[] info = {"<?xml version=\"1.0\" ?>", "<qnxSystemDefinition>",
                    "  <installation>",
                    "    <base>" + fileService.normalizeFileName(resolveString("$P(beanProduct.installLocation)")).replace('\\', '/') + "</base>",
                    "    <name>" + resolveString("$P(beanProduct.displayName)") + "</name>",
                    "    <host>" + qnxHost.replace('\\', '/') + "</host>",
                    "    <target>" + qnxTarget.replace('\\', '/') + "</target>",
                    "  </installation>", "</qnxSystemDefinition>"};

            // The file name is the display name trimmed, with spaces turned to underscores and
            // lower-cased, so " My Product " gives my_product.xml inside the configuration
            // directory.
            hostxmlName = directoryName + System.getProperty("file.separator")
                    + resolveString("$P(beanProduct.displayName)").trim().replace(' ', '_').toLowerCase();
            String xmlHostName = hostxmlName + ".xml";

            fileService.createAsciiFile(xmlHostName, info);
            logEvent(this, "dbg", "File " + xmlHostName + " created");

            // Failures in this block are logged but do not stop the environment export that
            // follows.
            try
            {
                // write the release information and the qconfig file path into install.properties

                String installdir = fileService.normalizeFileName("" + qnxHost + "/usr/install");
                String hostDefinitionPath = fileService.normalizeFileName("" + qnxHost + "/usr/install/install.properties");
                // The last entry records the XML file's full path, quoted, so the properties file
                // points back to the configuration just written.
                String[] propertyEntries = {"qnx.detailedReleaseTag = " + resolveString("$P(beanProduct.productNumber)"),
                        "qnx.buildNumber = " + resolveString("$P(beanProduct.description)"),
                        "qnx.qConfigFile = \"" + xmlHostName + "\""};

                // To make sure the dir. is there
                if (!fileService.fileExists(installdir))
                {
                    fileService.createDirectory(installdir);
                    logEvent(this, "dbg", "Created the directory " + installdir);
                }

                fileService.createAsciiFile(hostDefinitionPath, propertyEntries);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                logEvent(this, "err", ex);
            }

            // Backslashes become forward slashes before the values are exported. MAKEFLAGS is
            // exported only when it or qnx.makeflags is set.
            String w_qnxHost = qnxHost.replace('\\', '/');
            String w_qnxTarget = qnxTarget.replace('\\', '/');
            String w_makeFlags = (makeFlags == null) ? null : makeFlags.replace('\\', '/');
            // These calls run only when everything outside the inner block has succeeded; an
            // earlier exception skips them.
            systemUtilService.setEnvironmentVariable("QNX_HOST", w_qnxHost, 1);
            systemUtilService.setEnvironmentVariable("QNX_TARGET", w_qnxTarget, 1);
            if (w_makeFlags != null)
            {
                systemUtilService.setEnvironmentVariable("MAKEFLAGS", w_makeFlags, 1);
            }
        }
        catch (Exception ex)
        {
            // Errors end the action after being logged; nothing is rethrown to the wizard.
            ex.printStackTrace();
            logEvent(this, "err", ex);
        }
    }
}
