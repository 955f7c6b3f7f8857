/*
 * Builds an HTML About page as a table of rows. It shows the bridge's default name, the package's
 * implementation version ("development" when the manifest gives none), the Java and OS system
 * properties, and the bridge identity. Each value has & and < escaped before it goes into a cell.
 */
package de.obvara.bridge.application;

/**
 * Helpers for the bridge.
 */
public class BridgeTools {

	/**
	 * An HTML page about this bridge.
	 */
	public static String createAbout() {
		String version = BridgeTools.class.getPackage()
				.getImplementationVersion();
		StringBuilder sb = new StringBuilder();
		sb.append("<html><head><title>About</title></head><body><table>");
		row(sb, "Name", new Bridge().getDefaultName());
		row(sb, "Version", version == null ? "development" : version);
		row(sb, "Java", System.getProperty("java.version") + " "
				+ System.getProperty("java.vendor"));
		row(sb, "OS", System.getProperty("os.name") + " "
				+ System.getProperty("os.version") + " "
				+ System.getProperty("os.arch"));
		row(sb, "Identity", BridgeEnvironment.get().getIdentity());
		sb.append("</table></body></html>");
		return sb.toString();
	}

	private static void row(StringBuilder sb, String name, String value) {
		sb.append("<tr><th align=\"left\">").append(name).append("</th><td>")
				.append(value.replace("&", "&amp;").replace("<", "&lt;"))
				.append("</td></tr>");
	}
}
