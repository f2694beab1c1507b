/*
 * Defines product id constants grouped in decimal ranges and the flag bits that qualify each
 * product line. It also defines a small immutable value that pairs a product id with its flags and
 * prints the id in decimal and the flags in hex. LicenseInfo builds one of these to format its
 * productType and productFlags. Within each range the ids are chained by adding one to the
 * previous name, so inserting a name in the middle shifts every later id.
 */
package com.alrarix.install;

public class QNXProduct {	

    /*
     * Project ranges
     */
    public static final int COMMON_START   = 0x000; // 000   .. 999
    /**
     * The ranges are inclusive and back to back: COMMON 0..999, SRC 1000..1999, BSP 2000..9999,
     * TDK 10000..10999, each END being one less than the next START. Nothing here checks that an
     * id falls inside its range.
     */
    public static final int COMMON_END     = 0x3e7;

    public static final int SRC_START      = 0x3e8; // 1000  .. 1999
    public static final int SRC_END        = 0x7cf;

    public static final int BSP_START      = 0x7d0; // 2000  .. 9999
    public static final int BSP_END        = 0x270f;

    public static final int TDK_START      = 0x2710; // 10000  .. 10999
    public static final int TDK_END        = 0x2af7;
    
    public static final int MAX            = 0xffff;
    
    /*
     * QNXDev 
     */
    public static final int Q63XDEV = 1;
    /**
     * Bits 0x20 to 0x800 are independent feature bits, while the low four bits (TYPE_MASK 0xf)
     * hold a single type code. Read the type with flags & TYPE_MASK: 0x802 & 0xf = 2, an
     * evaluation type with the SDK bit 0x800 also set.
     */
    public static final int Q63XDEV_FLAG_SDK = 0x800;      
    public static final int Q63XDEV_FLAG_GPLUTILS = 0x400; 
    public static final int Q63XDEV_FLAG_IDE = 0x200;      
    public static final int Q63XDEV_FLAG_PHINDOWS = 0x100; 
    public static final int Q63XDEV_FLAG_RRAL = 0x80;     
    public static final int Q63XDEV_FLAG_RUNTIME = 0x40;   
    public static final int Q63XDEV_FLAG_NETFRONT = 0x20;  
    public static final int Q63XDEV_FLAG_TYPE_MASK = 0xf;  
    public static final int Q63XDEV_FLAG_TYPE_COMMERCIAL = 0x0;
    public static final int Q63XDEV_FLAG_TYPE_BETA = 0x1;      
    public static final int Q63XDEV_FLAG_TYPE_EVALUATION = 0x2;
    public static final int Q63XDEV_FLAG_TYPE_ALLIANCES = 0x3; 
    public static final int Q63XDEV_FLAG_TYPE_EDUCATION = 0x4; 
    public static final int Q63XDEV_FLAG_TYPE_PARTNER = 0x5;   
    
    /**
     * Q65XDEV shares the SDK, GPLUTILS and IDE bits and the type codes with Q63XDEV, but it has no
     * PHINDOWS through NETFRONT bits.
     */
    public static final int Q65XDEV = 0x4;
    public static final int Q65XDEV_FLAG_SDK = 0x800;      
    public static final int Q65XDEV_FLAG_GPLUTILS = 0x400; 
    public static final int Q65XDEV_FLAG_IDE = 0x200;      
    public static final int Q65XDEV_FLAG_TYPE_MASK = 0xf;  
    public static final int Q65XDEV_FLAG_TYPE_COMMERCIAL = 0x0; 
    public static final int Q65XDEV_FLAG_TYPE_BETA = 0x1;       
    public static final int Q65XDEV_FLAG_TYPE_EVALUATION = 0x2; 
    public static final int Q65XDEV_FLAG_TYPE_ALLIANCES = 0x3;
    public static final int Q65XDEV_FLAG_TYPE_EDUCATION = 0x4;
    public static final int Q65XDEV_FLAG_TYPE_PARTNER = 0x5;
    
    /**
     * QNXDEV is an alias for Q65XDEV, so it has id 4 and the same flag values. Its type constants
     * are listed in a different order but hold equal values.
     */
    public static final int QNXDEV = Q65XDEV;
    public static final int QNXDEV_FLAG_SDK = 0x800;      
    public static final int QNXDEV_FLAG_GPLUTILS = 0x400; 
    public static final int QNXDEV_FLAG_IDE = 0x200;      
    public static final int QNXDEV_FLAG_TYPE_MASK = 0xf;  
    public static final int QNXDEV_FLAG_TYPE_COMMERCIAL = 0x0; 
    public static final int QNXDEV_FLAG_TYPE_BETA = 0x1;       
    public static final int QNXDEV_FLAG_TYPE_EVALUATION = 0x2;
    public static final int QNXDEV_FLAG_TYPE_PARTNER = 0x5;
    public static final int QNXDEV_FLAG_TYPE_EDUCATION = 0x4;
    public static final int QNXDEV_FLAG_TYPE_ALLIANCES = 0x3;
   

	/*
	 * QNX6.3 MomenticsFloatingLicenseUpgrade
	 */

	public static final int Q630FLOATINGLICENSEUPGRADE = 2;


	/**
	 * QNX_MOMENTICS_IDE and Q65XDEV are both 4, so an id alone cannot tell them apart.
	 */
	public static final int QNX_MOMENTICS_IDE = 4;

    /*
     * Source 63
     */
    public static final int Q630SRC = SRC_START;
    /**
     * Source ids start at SRC_START: Q630SRC is 1000 and Q630SRC_PLATFORMCORE is 1001.
     */
    public static final int Q630SRC_PLATFORMCORE = Q630SRC + 1;

    public static final int Q630SRC_FLAG_SRC = 0x800;      
    
    /*
     * BSPs
     */
    public static final int Q63XBSP = BSP_START;
    /**
     * BSP ids count up from BSP_START, so ARMINTEGRATOR is 2001 and RENESASCAMELOTBISCAYNE, the
     * thirteenth name, is 2012.
     */
    public static final int Q63XBSP_ARMINTEGRATOR = Q63XBSP + 1;
    public static final int Q63XBSP_INTELDBPXA250DB = Q63XBSP_ARMINTEGRATOR + 1;
    public static final int Q63XBSP_MOTOROLALITE5200 = Q63XBSP_INTELDBPXA250DB + 1;
    public static final int Q63XBSP_MOTOROLAMPC823FADS = Q63XBSP_MOTOROLALITE5200 + 1;
    public static final int Q63XBSP_MOTOROLAMPC860TFADS = Q63XBSP_MOTOROLAMPC823FADS + 1;
    public static final int Q63XBSP_MOTOROLA8260ADS = Q63XBSP_MOTOROLAMPC860TFADS + 1;
    public static final int Q63XBSP_MOTOROLAPQ2FADS = Q63XBSP_MOTOROLA8260ADS + 1;
    public static final int Q63XBSP_MOTOROLAPQ38540ADS = Q63XBSP_MOTOROLAPQ2FADS + 1;
    public static final int Q63XBSP_MOTOROLASANDPOINT = Q63XBSP_MOTOROLAPQ38540ADS + 1;
    public static final int Q63XBSP_NECMALTA4KC = Q63XBSP_MOTOROLASANDPOINT + 1;
    public static final int Q63XBSP_RENESASSYSTEMH = Q63XBSP_NECMALTA4KC + 1;
    public static final int Q63XBSP_RENESASCAMELOTBISCAYNE = Q63XBSP_RENESASSYSTEMH + 1;
    
    /**
     * These bits combine, so 0x800 | 0x400 = 0xc00 marks both source and binary. The SRC and BIN
     * values match the TDK ones.
     */
    public static final int Q63XBSP_FLAG_SRC = 0x800;
    public static final int Q63XBSP_FLAG_BIN = 0x400;
    public static final int Q63XBSP_FLAG_IMAGE = 0x200;
           
    /* 
     * TDK
     */
    public static final int Q63XTDK = TDK_START;
    /**
     * TDK ids run from 10000 for Q63XTDK to 10008 for MOST, well inside TDK_END.
     */
    public static final int Q63XTDK_FFSEMBEDDING = Q63XTDK + 1;
    public static final int Q63XTDK_EXTENDEDNETWORKING = Q63XTDK_FFSEMBEDDING + 1;
    public static final int Q63XTDK_SMP = Q63XTDK_EXTENDEDNETWORKING + 1;
    public static final int Q63XTDK_3D = Q63XTDK_SMP + 1;
    public static final int Q63XTDK_3DSOURCE = Q63XTDK_3D + 1;
    public static final int Q63XTDK_MULTIMEDIAFRAMEWORKS = Q63XTDK_3DSOURCE + 1;
    public static final int Q63XTDK_WEBBROWSER = Q63XTDK_MULTIMEDIAFRAMEWORKS + 1;
    public static final int Q63XTDK_MOST = Q63XTDK_WEBBROWSER + 1;
    
    public static final int Q63XTDK_FLAG_SRC = 0x800;
    public static final int Q63XTDK_FLAG_BIN = 0x400;
    
    /*
     * This is the product flag, not the enforcement flags in LicenseInfo, which are 
     * LicenseInfo.EXT_SERVER, etc.
     */

    public static final int QNXPRODUCT_MW_FLAG_USERLIC_MASK           = 0x3f;

    /**
     * USERLIC_MASK 0x3f covers the user-type bits 0x07, the reserved bit 0x08 and the license-type
     * bits 0x30. For flags 0x23, the user type is 0x23 & 0x07 = 3 (educational) and the license
     * type is 0x23 & 0x30 = 0x20 (noncommercial).
     */
    public static final int QNXPRODUCT_MW_FLAG_USERTYPE_MASK          = 0x07;
    public static final int QNXPRODUCT_MW_FLAG_RESERVED               = 0x08;
    public static final int QNXPRODUCT_MW_FLAG_LICTYPE_MASK           = 0x30;

    /**
     * The named user types are 0 to 4, which fit in USERTYPE_MASK; the values 5 to 7 have no name.
     */
    public static final int QNXPRODUCT_MW_FLAG_USER_COMMERCIAL        = 0x0;
    public static final int QNXPRODUCT_MW_FLAG_USER_PARTNER           = 0x1;
    public static final int QNXPRODUCT_MW_FLAG_USER_HOBBYIST          = 0x2;
    public static final int QNXPRODUCT_MW_FLAG_USER_EDUCATIONAL       = 0x3;
    public static final int QNXPRODUCT_MW_FLAG_USER_EVALUATION        = 0x4;

    /**
     * These values already sit in bits 4 and 5, so compare flags & LICTYPE_MASK against them
     * directly without shifting.
     */
    public static final int QNXPRODUCT_MW_FLAG_TYPE_COMMERCIAL        = 0x00;
    public static final int QNXPRODUCT_MW_FLAG_TYPE_PARTNER           = 0x10;
    public static final int QNXPRODUCT_MW_FLAG_TYPE_NONCOMMERCIAL     = 0x20;
    public static final int QNXPRODUCT_MW_FLAG_TYPE_BETA              = 0x30;

    
    /**
     * Product id and flags
     */
    private final int product;
    /**
     * Both fields are final and set only by the constructor, so an instance never changes.
     */
    private final int flags;
    
    public QNXProduct(int product, int flags) {
    	this.product = product;
    	this.flags = flags;
    }
    
    public String toString() {
    	// The flags print in hex without a 0x prefix: product 1 with flags 0x802 gives
    	// "{type=1,flags=802}". A negative value prints as eight two's-complement digits.
    	return "{type=" + product + 
    		   ",flags=" + Integer.toHexString(flags) + "}";
    }
    
}
