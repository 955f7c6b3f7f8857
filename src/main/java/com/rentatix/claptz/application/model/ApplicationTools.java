/*
 * Looks up an optional welcome functor in the bean container and calls it with the application as
 * its argument. With no such bean nothing happens, and a FunctorException from the welcome is
 * logged as a warning rather than passed on.
 */
package com.rentatix.claptz.application.model;

import de.obvara.tools.bean.BeanContainer;
import de.obvara.tools.functor.FunctorCall;
import de.obvara.tools.functor.FunctorException;
import de.obvara.tools.functor.IFunctor;
import de.obvara.tools.yalf.api.ILogger;
import de.obvara.tools.yalf.api.Level;
import de.obvara.tools.yalf.common.LogTools;

/**
 * Helpers for applications.
 */
public class ApplicationTools {

	/**
	 * Bean role under which the optional welcome functor is registered.
	 */
	public static final String ROLE_WELCOME = "application.welcome";

	private static final ILogger Log = LogTools.getLogger(ApplicationTools.class
			.getName());

	/**
	 * Perform the welcome bean of the program, if there is one, for
	 * <code>application</code>.
	 */
	public static void performWelcome(Object application) {
		IFunctor<?> welcome = (IFunctor<?>) BeanContainer.get().lookupBean(
				ROLE_WELCOME, IFunctor.class);
		if (welcome == null) {
			return;
		}
		try {
			welcome.perform(new FunctorCall(application));
		} catch (FunctorException e) {
			Log.log(Level.WARN, "welcome failed", e);
		}
	}
}
