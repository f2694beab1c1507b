package com.alrarix.install;

/**
 * Products are arranged into range blocks
 */
public class QNXProduct
{
  /* Common products (common licenses when installing) */
  /**
   * minimum common product value
   */
  public final static int COMMON_START = 0;
  /**
   * maximum common product value
   */
  public final static int COMMON_END = 999;
  
  /* Source products */
  /**
   * minimum SRC product id
   */ 
  public final static int SRC_START = 1000;
  /**
   * maximum SRC product id
   */
  public final static int SRC_END = 1999;
  
  /* BSP products */
  /**
   * minimum BSP product id
   */
  public final static int BSP_START = 2000;
  /**
   * maximum BSP product id
   */
  public final static int BSP_END = 9999;
  
  /* TDK products */
  /**
   * minimum TDK product id
   */
  public final static int TDK_START = 10000;
  /**
   * maximum TDK product id
   */
  public final static int TDK_END = 10999;

  /**
   * maximum of all products
   */
  public final static int MAX = 65535;

  /**
   * QNX Momentics Development Platform
   */
  public final static int Q63XDEV                       = COMMON_START+1;

  /**
   * QNX Momentics Development Platform.  This controls whether the SDK 
   * is included in Momentics development platform or not.
   */
  public final static int Q63XDEV_FLAG_SDK            = 0x00000800;
  
  /**
   * QNX Momentics Development Platform. Enable using GPL utilities 
   * (e.g. sed, gawk, etc) when building
   */
  public final static int Q63XDEV_FLAG_GPLUTILS       = 0x00000400;

  /**
   * QNX Momentics Development Platform.  This controls whether the Momentics IDE
   * is included or not.
   */
  public final static int Q63XDEV_FLAG_IDE            = 0x00000200;
  
  /**
   * QNX Momentics Development Platform.  This controls whether Phindows
   * is included or not.
   */
  public final static int Q63XDEV_FLAG_PHINDOWS       = 0x00000100;
  
  /**
   * QNX Momentics Development Platform.  This controls whether remote runtime access 
   * is allowed or not
   */
  public final static int Q63XDEV_FLAG_RRAL           = 0x00000080;

  /**
   * QNX Momentics Development Platform.  This controls whether the QNX Runtime
   * is included or not.
   */
  public final static int Q63XDEV_FLAG_RUNTIME        = 0x00000040;
  
  /**
   * QNX Momentics Development Platform.  This controls whether NetFront is included or not.
   */
   public final static int Q63XDEV_FLAG_NETFRONT       = 0x00000020;

  /**
   * QNX Momentics Development Platform.  Mask for the license type, and the
   * Commercial type.
   */
   public final static int Q63XDEV_FLAG_TYPE_MASK            = 0x0000000f;
   /**
    * The low nibble holds one type value from 0 to 5, not separate bits, so test it with (flags &
    * MASK) == TYPE. Because commercial is 0, a plain bit test cannot detect it. For example, flags
    * 0x0A42 has type 2 (evaluation) plus SDK 0x800, IDE 0x200 and RUNTIME 0x40.
    */
   public final static int Q63XDEV_FLAG_TYPE_COMMERCIAL      = 0x00000000;

  /**
   * QNX Momentics Development Platform.  This controls whether the flag is for normal
   * Beta types or not.
   */
   public final static int Q63XDEV_FLAG_TYPE_BETA            = 0x00000001;

  /**
   * QNX Momentics Development Platform.  This controls whether the flag is for internal
   * Evaluation types or not.
   */
   public final static int Q63XDEV_FLAG_TYPE_EVALUATION      = 0x00000002;

  /**
   * QNX Momentics Development Platform.  This controls whether the flag is for Alliances 
   * types or not.
   */
   public final static int Q63XDEV_FLAG_TYPE_ALLIANCES       = 0x00000003;

  /**
   * QNX Momentics Development Platform.  This controls whether the flag is for Education
   * types or not.
   */
   public final static int Q63XDEV_FLAG_TYPE_EDUCATION       = 0x00000004;

  /**
   * QNX Momentics Development Platform.  This controls whether the flag is for partner
   * types or not.
   */
   public final static int Q63XDEV_FLAG_TYPE_PARTNER         = 0x00000005;

  /**
   * QNX Momentics Development Platform - Physical version.
   */
  public final static int QNXDEV                       = COMMON_START+1;
  
  /**
   * QNX Momentics Development Platform - Physical version. This controls whether the 
   * SDK is included in Momentics development platform or not.
   */
  public final static int QNXDEV_FLAG_SDK                  = 0x00000800;
  
  /**
   * QNX Momentics Development Platform - Physical version. Enable using GPL utilities 
   * (e.g. sed, gawk, etc) when building
   */
  public final static int QNXDEV_FLAG_GPLUTILS       = 0x00000400;

  /**
   * QNX Momentics Development Platform - Physical version. This controls whether the 
   * Momentics IDE is included or not.
   */
  public final static int QNXDEV_FLAG_IDE            = 0x00000200;
  
  /**
   * QNX Momentics Development Platform - Physical version. This controls whether 
   * Phindows is included or not.
   */
  public final static int QNXDEV_FLAG_PHINDOWS       = 0x00000100;
  
  /**
   * QNX Momentics Development Platform - Physical version. This controls whether remote 
   * runtime access is allowed or not
   */
  public final static int QNXDEV_FLAG_RRAL           = 0x00000080;

  /**
   * QNX Momentics Development Platform - Physical version. This controls whether the QNX
   * Runtime is included or not.
   */
  public final static int QNXDEV_FLAG_RUNTIME        = 0x00000040;
  
  /**
   * QNX Momentics Development Platform - Physical version. This controls whether 
   * NetFront is included or not.
   */
  public final static int QNXDEV_FLAG_NETFRONT       = 0x00000020;

  /**
   * QNX Momentics Development Platform - Physical version. Mask for the license
   * type, and the Commercial type.
   */
  public final static int QNXDEV_FLAG_TYPE_MASK            = 0x0000000f;
  /**
   * Every QNXDEV constant, including the product number 1, equals its Q63XDEV counterpart. The two
   * cannot be told apart by value.
   */
  public final static int QNXDEV_FLAG_TYPE_COMMERCIAL      = 0x00000000;

  /**
   * QNX Momentics Development Platform - Physical version. This controls whether the 
   * flag is for normal Beta types or not.
   */
  public final static int QNXDEV_FLAG_TYPE_BETA            = 0x00000001;

  /**
   * QNX Momentics Development Platform - Physical version. This controls whether the 
   * flag is for internal Evaluation types or not.
   */
  public final static int QNXDEV_FLAG_TYPE_EVALUATION      = 0x00000002;

  /**
   * QNX Momentics Development Platform - Physical version. This controls whether the 
   * flag is for partner types or not.
   */
  public final static int QNXDEV_FLAG_TYPE_PARTNER         = 0x00000005;

  /**
   * QNX Momentics Development Platform - Physical version. This controls whether the 
   * flag is for Education types or not.
   */
  public final static int QNXDEV_FLAG_TYPE_EDUCATION       = 0x00000004;

  /**
   * QNX Momentics Development Platform - Physical version. This controls whether the 
   * flag is for Alliances types or not.
   */
  public final static int QNXDEV_FLAG_TYPE_ALLIANCES       = 0x00000003;
      
  /**
   * Floating license upgrade.
   */
  public final static int Q630FLOATINGLICENSEUPGRADE = COMMON_START+2;

  /**
   * QNX Momentics IDE.
   */
  public final static int QNX_MOMENTICS_IDE = COMMON_START+4;

  /* Source products */
  /**
   * QNX RTOS source - generic.
   */
  public final static int Q630SRC                      = SRC_START;

 /**
  * QNX Neutrino RTOS - Platform Core Source Code.
  */ 
  public final static int Q630SRC_PLATFORMCORE = Q630SRC+1;
  
 /**
  * QNX Neutrino RTOS SRC.  This controls whether Platform Core Source is
  * installed or not.
  */ 
 public final static int Q630SRC_FLAG_SRC         = 0x00000800;
  
  /* BSP products */
  /**
   * QNX BSP's - generic.
   */
  public final static int Q63XBSP                        = BSP_START;
 
  /**
   * ARM Integrator BSP.
   */
  public final static int Q63XBSP_ARMINTEGRATOR        = Q63XBSP+1;
 
  /**
   * Intel DBPXA250 development board BSP.
   */
  public final static int Q63XBSP_INTELDBPXA250DB      = Q63XBSP+2;
 
  /**
   * Motorola Lite5200 DB based Power PC MPC 5200 BSP.
   */
  public final static int Q63XBSP_MOTOROLALITE5200     = Q63XBSP+3;
  
  /**
   * Motorola MPC823 FADS based PowerPC BSP.
   */
  public final static int Q63XBSP_MOTOROLAMPC823FADS   = Q63XBSP+4;
  
  /**
   * Motorola MPC860T FADS based PowerPC BSP.
   */
  public final static int Q63XBSP_MOTOROLAMPC860TFADS  = Q63XBSP+5;
  
  /**
   * PowerPC 8260 BSP.
   */
  public final static int Q63XBSP_MOTOROLA8260ADS      = Q63XBSP+6;
 
  /**
   * PowerPC PQ2 BSP.
   */
  public final static int Q63XBSP_MOTOROLAPQ2FADS      = Q63XBSP+7;
  
  /**
   * PowerPC PQ3 8540 ADS BSP.
   */
  public final static int Q63XBSP_MOTOROLAPQ38540ADS   = Q63XBSP+8;
  
  /**
   * Motorola Sandpoint BSP.
   */
  public final static int Q63XBSP_MOTOROLASANDPOINT    = Q63XBSP+9;
  
  /**
   * NEC MALTA 4K BSP
   */
  public final static int Q63XBSP_NECMALTA4KC = Q63XBSP+10;
  
  /**
   * Renesas SystemH BSP
   */
  public final static int Q63XBSP_RENESASSYSTEMH = Q63XBSP+11;
  
  /**
   * Renesas Camelot Biscayne BSP
   */
  public final static int Q63XBSP_RENESASCAMELOTBISCAYNE = Q63XBSP+12;
  
  /**
   * BSP SRC.  This controls whether SRC installation is included or not.
   */
  public final static int Q63XBSP_FLAG_SRC         = 0x00000800;

  /**
   * BSP BIN.  This controls whether BIN installation is included or not.
   */
  public final static int Q63XBSP_FLAG_BIN         = 0x00000400;
  
  /**
   * BSP IMAGE.  This controls whether IMAGE installation is included or not.
   */
  public final static int Q63XBSP_FLAG_IMAGE       = 0x00000200;
    
  /* Technical Development Platform */
  /**
   * Technical Development Platform - Generic.
   */
  public final static int Q63XTDK                  = TDK_START;
    
  /**
   * Technical Development Platform - Embedded Technologies (FFS support).
   */
  public final static int Q63XTDK_FFSEMBEDDING     = Q63XTDK+1;

  /**
   * Technical Development Platform - Extended Networking.
   */
  public final static int Q63XTDK_EXTENDEDNETWORKING       = Q63XTDK+2;

  /**
   * Technical Development Platform SMP.
   */
  public final static int Q63XTDK_SMP              = Q63XTDK+3;

  /**
   * Technical Development Platform QNX 3D Binaries.
   */
  public final static int Q63XTDK_3D               = Q63XTDK+4;

  /**
   * Technical Development Platform QNX 3D Source.
   */
  public final static int Q63XTDK_3DSOURCE         = Q63XTDK+5;
  
  /**
   * Technical Development Platform QNX Multimedia Frameworks.
   */
  public final static int Q63XTDK_MULTIMEDIAFRAMEWORKS = Q63XTDK+6;
  
  /**
   * Technical Development Platform QNX WebBrowser
   */
  public final static int Q63XTDK_WEBBROWSER       = Q63XTDK+7;
  
  /**
   * Technical Development Platform Media Oriented Systems Transport (MOST)
   */
  public final static int Q63XTDK_MOST             = Q63XTDK+8;

  /**
   * Technical Development Platform.  This controls whether SRC or BIN 
   * installation is included or not.
   */
  public final static int Q63XTDK_FLAG_SRC         = 0x00000800;
  /**
   * The same bit values mean different things for different products. For example, 0x800 is SDK
   * here, SRC for source, BSP and TDK. Flags must be read together with the product number.
   */
  public final static int Q63XTDK_FLAG_BIN         = 0x00000400;
  
  /**
   * This mask covers exactly the user type mask 0x07, the reserved bit 0x08 and the license type
   * mask 0x30 combined.
   */
  public final static int QNXPRODUCT_MW_FLAG_USERLIC_MASK = 0x0000003f;
  
  /**
   * This is the mask for the user type bits of the product flags.
   */
  public final static int QNXPRODUCT_MW_FLAG_USERTYPE_MASK = 0x00000007;
  /**
   * This bit lies between the user type field and the license type field, and no value below uses
   * it.
   */
  public final static int QNXPRODUCT_MW_FLAG_RESERVED = 0x00000008;
  /**
   * This is the mask for the license type bits of the product flags.
   */
  public final static int QNXPRODUCT_MW_FLAG_LICTYPE_MASK = 0x00000030;
  
  /**
   * User type values.
   */
  public final static int QNXPRODUCT_MW_FLAG_USER_COMMERCIAL = 0x00000000;
  /**
   * These values share numbers with the Q63XDEV type nibble but mean different things. Here 1 is
   * partner, while there 1 is beta.
   */
  public final static int QNXPRODUCT_MW_FLAG_USER_PARTNER    = 0x00000001;
  public final static int QNXPRODUCT_MW_FLAG_USER_HOBBYIST   = 0x00000002;
  public final static int QNXPRODUCT_MW_FLAG_USER_EDUCATIONAL= 0x00000003;
  public final static int QNXPRODUCT_MW_FLAG_USER_EVALUATION = 0x00000004;
  
  /**
   * License type values.
   */
  public final static int QNXPRODUCT_MW_FLAG_TYPE_COMMERCIAL = 0x00000000;
  /**
   * License types are stored already shifted into bits 4-5. So flags 0x21 means user partner (0x21
   * & 0x07 = 1) with a non-commercial license (0x21 & 0x30 = 0x20).
   */
  public final static int QNXPRODUCT_MW_FLAG_TYPE_PARTNER = 0x00000010;
  public final static int QNXPRODUCT_MW_FLAG_TYPE_NONCOMMERCIAL = 0x00000020;
  public final static int QNXPRODUCT_MW_FLAG_TYPE_BETA = 0x00000030;
  
  
  /**
   * Product type and its flags.
   */
  private final int flags;
  /**
   * The product number is expected to fall in one of the inclusive blocks 0-999, 1000-1999,
   * 2000-9999 or 10000-10999. Values from 11000 up to MAX 65535 belong to no block.
   */
  private final int product;
  
  public QNXProduct(int product, int flags)
  {
    // No range or flag checks are done here. Any int pair is stored as given.
    this.product = product;
    this.flags = flags;
  }
  
  /**
   * The product type and flags of this product.
   * @return the product type and the flags in hex.
   */
  public String toString()
  {
    // The product number prints in decimal and the flags in hex, without a prefix or padding. For
    // example, flags 0x0A42 prints as "a42", and a negative value prints as eight unsigned hex
    // digits.
    return "{type="+product+
          ",flags="+Integer.toHexString(flags)+"}";
  }
}
