package com.installshield.product;

/*
 * Stand-in for the InstallShield product API (the host can't be had here): the product's tree
 * of beans, of which the product bean is the one asked for.
 */
public class SoftwareObjectTree {
    private final SoftwareObject product;

    public SoftwareObjectTree(SoftwareObject product) {
        this.product = product;
    }

    /** The product bean for "beanProduct", else null. */
    public Object getBean(String name) {
        return name.equals("beanProduct") ? product : null;
    }
}
