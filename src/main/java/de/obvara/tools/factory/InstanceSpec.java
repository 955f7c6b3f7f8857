package de.obvara.tools.factory;

import de.obvara.tools.functor.Args;
import de.obvara.tools.functor.IArgs;
import de.obvara.tools.reflect.ObjectCreationException;

/**
 * Names an instance to create: a class name followed by its arguments as
 * <code>name=value</code>, separated by blanks, for example
 * <code>de.obvara.bridge.bridglet.MonitorBridglet keystore=/tmp/id.p12</code>.
 * The class is created by its constructor taking {@link IArgs}, else by its
 * constructor without arguments.
 */
public class InstanceSpec {

	/**
	 * Parse <code>spec</code> for an instance of <code>type</code>.
	 */
	public static InstanceSpec createFromArgs(Class<?> type, String spec)
			throws ObjectCreationException {
		String[] tokens = spec == null ? new String[0] : spec.trim().split(
				"\\s+");
		if (tokens.length == 0 || tokens[0].isEmpty()) {
			throw new ObjectCreationException("empty instance spec");
		}
		Args args = Args.create();
		for (int i = 1; i < tokens.length; i++) {
			int index = tokens[i].indexOf('=');
			if (index <= 0) {
				throw new ObjectCreationException("argument '" + tokens[i]
						+ "' is not name=value");
			}
			args.put(tokens[i].substring(0, index), tokens[i]
					.substring(index + 1));
		}
		return new InstanceSpec(type, tokens[0], args);
	}

	private final IArgs args;

	private final String className;

	private final Class<?> type;

	protected InstanceSpec(Class<?> type, String className, IArgs args) {
		this.type = type;
		this.className = className;
		this.args = args;
	}

	public Object createInstance() throws ObjectCreationException {
		Class<?> instanceClass;
		try {
			instanceClass = Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new ObjectCreationException("class " + className
					+ " not found", e);
		}
		if (!type.isAssignableFrom(instanceClass)) {
			throw new ObjectCreationException(className + " is no "
					+ type.getName());
		}
		try {
			try {
				return instanceClass.getConstructor(IArgs.class).newInstance(args);
			} catch (NoSuchMethodException e) {
				return instanceClass.getConstructor().newInstance();
			}
		} catch (ReflectiveOperationException e) {
			Throwable cause = e.getCause() == null ? e : e.getCause();
			throw new ObjectCreationException("can't create " + className
					+ ": " + cause.getMessage(), cause);
		}
	}
}
