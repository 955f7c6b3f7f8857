package de.obvara.tools.bean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * The program's beans. Every resource <code>META-INF/beans</code> lists beans,
 * one a line as <code>role=class name</code>. A bean is created on its first
 * lookup and then shared.
 */
public class BeanContainer {

	public static final String RESOURCE = "META-INF/beans";

	private static BeanContainer Instance;

	public static synchronized BeanContainer get() {
		if (Instance == null) {
			Instance = new BeanContainer();
			Instance.load(BeanContainer.class.getClassLoader());
		}
		return Instance;
	}

	private final Map<String, Object> beans = new HashMap<>();

	private final Map<String, Class<?>> classes = new HashMap<>();

	protected void load(ClassLoader loader) {
		try {
			Enumeration<URL> resources = loader.getResources(RESOURCE);
			while (resources.hasMoreElements()) {
				try (BufferedReader reader = new BufferedReader(
						new InputStreamReader(resources.nextElement()
								.openStream(), StandardCharsets.UTF_8))) {
					String line;
					while ((line = reader.readLine()) != null) {
						line = line.trim();
						int index = line.indexOf('=');
						if (index > 0 && !line.startsWith("#")) {
							classes.put(line.substring(0, index).trim(), Class
									.forName(line.substring(index + 1).trim(),
											false, loader));
						}
					}
				}
			}
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException("bean registry not readable", e);
		}
	}

	/**
	 * The bean registered under <code>role</code>, created on first use, or
	 * null if there is none of the expected type.
	 */
	public synchronized Object lookupBean(String role, Class<?> expectedType) {
		Object bean = beans.get(role);
		if (bean == null) {
			Class<?> beanClass = classes.get(role);
			if (beanClass == null) {
				return null;
			}
			try {
				bean = beanClass.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("bean " + role
						+ " can't be created", e);
			}
			beans.put(role, bean);
		}
		return expectedType.isInstance(bean) ? bean : null;
	}
}
