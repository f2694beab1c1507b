/*
 * A wizard condition that checks whether the product service's install or uninstall summary
 * contains the localized message for one status. statusCheck, from 0 to 4, picks the message key
 * in TEST_TAG and the wording that computeDescription builds for describe and for the debug log.
 * evaluateTrueCondition fetches the /product.xml summary as text, splits it on newlines and scans
 * each line for that message.
 */
package com.alrarix.install.common;

import com.installshield.product.service.product.ProductService;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;

import java.util.Properties;
import java.util.StringTokenizer;

public class ProductInstallStatus extends WizardBeanCondition
{

	public String describe() {
		return ( "True if " + computeDescription( getEvaluate() == 1 ) );
	}
	/**
	 * Builds the sentence from two switches on statusCheck. For example, CANCELED with success
	 * false gives "install has not been canceled." A value outside 0..4 leaves only "has " or "has
	 * not ".
	 */
	private String computeDescription( boolean success )
	{
		String msg = "";
		switch ( getStatusCheck() )
		{
			case INSTALL_FAILED:
			case CANCELED:
			case INSTALL_NO_ERROR:
				{
					msg += "install ";
					break;
				}
			case UNINSTALL_FAILED:
			case UNINSTALL_NO_ERROR:
				{
					msg += "uninstall ";
					break;
				}
			default:
		}
		msg += "has ";
		if ( !success )
		{
			msg += "not ";
		}
		switch ( getStatusCheck() )
		{
			case INSTALL_FAILED:
			case UNINSTALL_FAILED:
				{
					msg += "failed.";
					break;
				}
			case CANCELED:
				{
					msg += "been canceled.";
					break;
				}
			case INSTALL_NO_ERROR:
			case UNINSTALL_NO_ERROR:
				{
					msg += "been completed successfully.";
					break;
				}
			default:
		}
		return msg;
	}
	public String defaultName()
	{
		return "Install-Status Condition";
	}

	protected boolean evaluateTrueCondition()
	{
		boolean result = false;
		// summary type passed to the product service: 4 for the uninstall summary, 2 for the install one
		int statusKey = ( getStatusCheck() == UNINSTALL_FAILED || getStatusCheck() == UNINSTALL_NO_ERROR ) ? 4 : 2;
		// TEST_TAG is indexed by statusCheck, so a value outside 0..4 throws
		// ArrayIndexOutOfBoundsException before the product service is called.
		String msgTag = LocalizedStringResolver.resolve( PRODUCT_RESOURCES_BUNDLE, TEST_TAG[getStatusCheck()] );
		Properties summaryProps;
		try
		{
			ProductService ps = (ProductService)getWizardBean().getServices().getService( "productService" );
			summaryProps = ps.getProductSummary( "/product.xml", statusKey, "text" );
		}
		catch ( ServiceException se )
		{
			// Only ServiceException is caught here, and it makes the condition false.
			logEvent( this, "err", "ProductService or product summary not available" );
			logEvent( this, "err", se );
			return false;
		}
		String summary = summaryProps.getProperty( "summary.msg" );
		
		// Because the summary is split on newlines, a tag can only match inside a single line.
		StringTokenizer st = new StringTokenizer( summary, "\n" );
		while ( st.hasMoreTokens() )
		{
			String line = st.nextToken();
			// This is a hand-written substring search. index runs from 0 to the line length minus
			// the tag length, so a line shorter than the tag is never matched.
			for ( int index = 0; index <= line.length() - msgTag.length(); index++ )
			{
				if ( line.regionMatches( index, msgTag, 0, msgTag.length() ) )
				{
					result = true;
					break;
				}
			}
			// The search stops at the first line that contains the tag.
			if ( result )
			{
				break;
			}
		}
		logEvent( this, "dbg", "The " + computeDescription( result ) );
		logEvent( this, "dbg", "returned " + result );
		return result;
	}

	public void build( WizardBuilderSupport builder )
	{
		builder.putRequiredService( "productService" );
	}

	private static final String PRODUCT_RESOURCES_BUNDLE = "com.installshield.product.i18n.ProductResources";

	/**
	 * Each status constant is also the index of its resource key in TEST_TAG.
	 */
	protected static final int INSTALL_FAILED = 0;
	protected static final int CANCELED = 1;
	protected static final int UNINSTALL_FAILED = 2;
	protected static final int INSTALL_NO_ERROR = 3;
	protected static final int UNINSTALL_NO_ERROR = 4;

	private static final String TEST_TAG[] = new String[]
		{
			 "PureJavaProductServiceImpl.installationFailed"
			, "PureJavaProductServiceImpl.installationCanceled"
			, "PureJavaProductServiceImpl.uninstallationFailed"
			, "PureJavaProductServiceImpl.installedWithoutErrors"
			, "PureJavaProductServiceImpl.uninstalledWithoutErrors"
		};

	private int statusCheck = INSTALL_FAILED;
	public void setStatusCheck( int v )
	{
		statusCheck = v;
	}
	public int getStatusCheck()
	{
		return statusCheck;
	}

	public boolean isImmutable()
	{
		return true;
	}

}
