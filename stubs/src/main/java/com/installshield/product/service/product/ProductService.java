package com.installshield.product.service.product;

import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareObjectTree;
import com.installshield.product.SoftwareVersion;
import com.installshield.wizard.service.ServiceException;

import java.util.Properties;

/*
 * Stand-in for the InstallShield product service (the host can't be had here): the product
 * being installed, from the beanProduct.* system properties.
 */
public class ProductService {

    /** The product bean: uid beanProduct.uid, version beanProduct.version, location beanProduct.installLocation. */
    public SoftwareObjectTree getSoftwareObjectTree(String source, String[] keys) throws ServiceException {
        SoftwareObjectKey key = new SoftwareObjectKey();
        key.setUID(System.getProperty("beanProduct.uid"));
        key.setVersion(new SoftwareVersion(System.getProperty("beanProduct.version", "")));
        return new SoftwareObjectTree(new SoftwareObject(key, System.getProperty("beanProduct.installLocation"), 0));
    }

    /** summary.msg is the system property beanProduct.summary, or beanProduct.uninstallSummary for type 4. */
    public Properties getProductSummary(String source, int type, String format) throws ServiceException {
        Properties summary = new Properties();
        summary.setProperty("summary.msg", System.getProperty(type == 4 ? "beanProduct.uninstallSummary" : "beanProduct.summary", ""));
        return summary;
    }
}
