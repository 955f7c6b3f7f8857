// Stand-in for the smart card / token device providers of the product: this
// machine has no security device, so a PKCS#12 file presents as one device.
package de.obvara.security.device.keystore;

import de.obvara.security.device.IDevice;
import de.obvara.security.device.IDeviceProvider;
import de.obvara.security.device.IPrincipal;
import de.obvara.tools.authenticate.CredentialProvider;
import de.obvara.tools.authenticate.CredentialScope;
import de.obvara.tools.authenticate.ICredential;
import de.obvara.tools.authenticate.ICredentialProvider;
import de.obvara.tools.authenticate.UserPasswordCredential;
import de.obvara.tools.authenticate.UserPasswordCredentialSpec;
import de.obvara.tools.functor.IArgs;
import de.obvara.tools.yalf.api.ILogger;
import de.obvara.tools.yalf.common.LogTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * Presents the certificates with private keys of a PKCS#12 file as one
 * device. The file is named by the argument "keystore", else by the system
 * property "bridge.keystore"; its password by the argument "password", else by
 * the system property "bridge.keystore.password", else it is asked from the
 * credential provider. No file, no device.
 */
public class KeyStoreDeviceProvider implements IDeviceProvider {

	public static final String ARG_KEYSTORE = "keystore";

	public static final String ARG_PASSWORD = "password";

	public static final String PROP_KEYSTORE = "bridge.keystore";

	public static final String PROP_PASSWORD = "bridge.keystore.password";

	private static final ILogger Log = LogTools
			.getLogger(KeyStoreDeviceProvider.class.getPackage().getName());

	private IDevice device;

	private final File file;

	/** lastModified of the file when it was last read, or -1 */
	private long loadedVersion = -1;

	private char[] password;

	public KeyStoreDeviceProvider(IArgs args) {
		String fileName = getArg(args, ARG_KEYSTORE, PROP_KEYSTORE);
		file = fileName == null || fileName.isEmpty() ? null : new File(
				fileName);
		String pw = getArg(args, ARG_PASSWORD, PROP_PASSWORD);
		password = pw == null ? null : pw.toCharArray();
	}

	protected char[] askPassword() {
		try {
			ICredentialProvider provider = CredentialProvider.get();
			if (provider == null) {
				return null;
			}
			ICredential credential = provider.getCredential(new CredentialScope(
					"Password of " + file.getName(),
					new UserPasswordCredentialSpec()));
			if (credential instanceof UserPasswordCredential) {
				return ((UserPasswordCredential) credential).getPassword();
			}
		} catch (RuntimeException e) {
			Log.warn("asking the password of {} failed", file, e);
		}
		return null;
	}

	protected String getArg(IArgs args, String name, String property) {
		Object value = args == null ? null : args.get(name);
		if (value != null) {
			return String.valueOf(value);
		}
		return System.getProperty(property);
	}

	@Override
	public synchronized List<IDevice> getDevices() {
		if (file == null || !file.isFile()) {
			device = null;
			loadedVersion = -1;
			return Collections.emptyList();
		}
		long version = file.lastModified();
		if (version != loadedVersion) {
			loadedVersion = version;
			device = load();
		}
		return device == null ? Collections.emptyList() : Collections
				.singletonList(device);
	}

	protected IDevice load() {
		if (password == null) {
			password = askPassword();
			if (password == null) {
				Log.warn("no password for {}", file);
				return null;
			}
		}
		try (InputStream in = new FileInputStream(file)) {
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			keyStore.load(in, password);
			List<IPrincipal> principals = new ArrayList<>();
			Enumeration<String> aliases = keyStore.aliases();
			while (aliases.hasMoreElements()) {
				String alias = aliases.nextElement();
				Certificate certificate = keyStore.getCertificate(alias);
				if (keyStore.isKeyEntry(alias)
						&& certificate instanceof X509Certificate) {
					principals.add(new KeyStorePrincipal(alias,
							(X509Certificate) certificate));
				}
			}
			Log.info("{} holds {} principal(s)", file, principals.size());
			return new KeyStoreDevice(file.getName(), principals);
		} catch (Exception e) {
			Log.warn("can't read key store {}: {}", file, e.getMessage());
			return null;
		}
	}
}
