/*
 * Holds two string properties, myProperty and configFile, each null until its setter runs;
 * HandleQNXConfiguration registers this class with the builder alongside itself.
 */
package com.alrarix.install.common;

import com.installshield.qjml.PropertyAccessible;

public class GlobalProperties implements PropertyAccessible
{
    public String myProperty = null;

    public void setMyProperty( String value )
    {
        myProperty = value;
    }

    public String getMyProperty()
    {
        return myProperty;
    }

    public String configFile = null;

    public void setConfigFile( String value )
    {
        configFile = value;
    }

    public String getConfigFile()
    {
        return configFile;
    }

}
