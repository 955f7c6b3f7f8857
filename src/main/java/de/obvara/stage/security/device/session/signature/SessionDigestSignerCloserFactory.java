/*
 * Builds SessionDigestSignerCloser processors for the processor framework, passing itself as their
 * owning factory.
 */
package de.obvara.stage.security.device.session.signature;

import de.obvara.processor.common.CommonProcessor;
import de.obvara.processor.common.CommonProcessorFactory;
import de.obvara.tools.functor.IArgs;
import de.obvara.tools.message.IMessageBundle;

/**
 * Create a {@link SessionDigestSignerCloser}
 * 
 */
public class SessionDigestSignerCloserFactory extends CommonProcessorFactory {
	static private IMessageBundle Msg = PACKAGE.Messages;

	public SessionDigestSignerCloserFactory() {
		super();
	}

	@Override
	protected CommonProcessor basicCreateInstance(IArgs args) {
		// Each call creates a new closer, so no processor state is shared between runs.
		return new SessionDigestSignerCloser(this);
	}
}
