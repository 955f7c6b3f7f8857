/*
 * Gives the package's code a shared logger obtained for the package's name and a message bundle
 * created for this class.
 */
package de.obvara.cloudsuite.ui.workflow;

import de.obvara.tools.message.IMessageBundle;
import de.obvara.tools.message.MessageBundle;
import de.obvara.tools.yalf.api.ILogger;
import de.obvara.tools.yalf.common.LogTools;

/**
 * The package's logger and messages.
 */
public class PACKAGE {

	public static final ILogger Log = LogTools.getLogger(PACKAGE.class
			.getPackage().getName());

	public static final IMessageBundle Messages = new MessageBundle(
			PACKAGE.class);

	/**
	 * Same object as Messages, under a shorter name.
	 */
	public static final IMessageBundle Msg = Messages;
}
