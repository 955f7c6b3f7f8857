/*
 * Holds one logger, named after this package, for this package's classes to share.
 */
package de.obvara.cloudsuite.control.common;

import de.obvara.tools.yalf.api.ILogger;
import de.obvara.tools.yalf.common.LogTools;

/**
 * The package's logger.
 */
public class PACKAGE {

	public static final ILogger Log = LogTools.getLogger(PACKAGE.class
			.getPackage().getName());
}
