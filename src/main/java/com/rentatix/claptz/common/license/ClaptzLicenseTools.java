package com.rentatix.claptz.common.license;

import de.obvara.tools.attribute.IAttributeSupport;

/**
 * Helpers for the licence attributes of a container.
 */
public class ClaptzLicenseTools {

	/**
	 * The licence attribute that allows automation from the command line.
	 */
	public static final String ATTRIBUTE_CLI_AUTOMATION = "license.cli.automation";

	/**
	 * Stop the command-line automation: the attribute that allows it is
	 * removed.
	 */
	public static void cliStopAutomation(IAttributeSupport attributeSupport) {
		attributeSupport.setAttribute(ATTRIBUTE_CLI_AUTOMATION, null);
	}
}
