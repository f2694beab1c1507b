package com.installshield.wizard.service.security;

import com.installshield.wizard.service.ServiceException;

/*
 * Stand-in for the InstallShield security service (the host can't be had here).
 */
public class SecurityService {

    /** True for root. */
    public boolean isCurrentUserAdmin() throws ServiceException {
        return "root".equals(System.getProperty("user.name"));
    }
}
