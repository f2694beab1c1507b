package com.installshield.wizard.service;

import com.installshield.product.service.product.ProductService;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.security.SecurityService;
import com.installshield.wizard.service.system.SystemUtilService;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * Stand-in for the InstallShield wizard framework (the host can't be had here): the services
 * by the names the beans use, and the resolution of $E(), $J(), $A() and $P() references.
 */
public class WizardServices {
    private static final Pattern REFERENCE = Pattern.compile("\\$([EJAP])\\(([^)]*)\\)");

    private final SystemUtilService systemUtilService = new SystemUtilService();
    private final Map<String, Object> services = new HashMap<>();

    public WizardServices() {
        services.put("fileService", new FileService());
        services.put("systemUtilService", systemUtilService);
        services.put("securityService", new SecurityService());
        services.put("productService", new ProductService());
        services.put("registryService", new RegistryService());
        services.put("win32RegistryService", new Win32RegistryService());
    }

    public Object getService(String name) throws ServiceException {
        Object service = services.get(name);
        if (service == null) {
            throw new ServiceException("no service " + name);
        }
        return service;
    }

    /**
     * $E(NAME) is the environment table's variable, $J(name) and $A(name) Java system
     * properties, $P(beanProduct.name) the product bean's property (system property
     * beanProduct.name); an unset one gives "". Null stays null.
     */
    public String resolveString(String s) {
        if (s == null) {
            return null;
        }
        Matcher m = REFERENCE.matcher(s);
        StringBuffer resolved = new StringBuffer();
        while (m.find()) {
            String value = System.getProperty(m.group(2));
            if (m.group(1).equals("E")) {
                value = environmentVariable(m.group(2));
            }
            m.appendReplacement(resolved, Matcher.quoteReplacement(value == null ? "" : value));
        }
        m.appendTail(resolved);
        return resolved.toString();
    }

    private String environmentVariable(String name) {
        try {
            return systemUtilService.getEnvironmentVariable(name);
        } catch (ServiceException e) {
            return null;
        }
    }
}
