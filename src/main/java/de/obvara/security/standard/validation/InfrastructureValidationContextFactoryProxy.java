/*
 * Wraps another validation context factory so that every context it creates hands work to wrapper
 * components around the delegate's own builder and validators. The path builder, path validator
 * and certificate validator wrappers first pass the parameters through extendValidationParameters.
 * That step merges in the process-wide additional and trusted certificate providers and the global
 * CRL provider, and marks the copy so it is not extended twice. Every wrapper except the path
 * builder then stores the current ValidationContext's args on the result it returns. getArgs reads
 * those args back from any validation state.
 */
package de.obvara.security.standard.validation;

import de.obvara.security.app.validation.ICertificatePathBuilder;
import de.obvara.security.app.validation.ICertificatePathValidator;
import de.obvara.security.app.validation.ICertificateValidator;
import de.obvara.security.app.validation.ISignatureContainerValidator;
import de.obvara.security.app.validation.ITimestampValidator;
import de.obvara.security.app.validation.IValidationContext;
import de.obvara.security.app.validation.IValidationContextFactory;
import de.obvara.security.app.validation.IValidationParameters;
import de.obvara.security.app.validation.ValidationParameters;
import de.obvara.security.app.validation.common.ValidationContext;
import de.obvara.security.app.validation.common.ValidationContextFactoryProxy;
import de.obvara.security.app.validation.commonpki.ValidationContextProxy;
import de.obvara.security.certificate.IX509Certificate;
import de.obvara.security.certificate.IX509CertificatePath;
import de.obvara.security.certificate.provider.CompositeCertificateProvider;
import de.obvara.security.certificate.provider.standard.AdditionalCertificateProvider;
import de.obvara.security.certificate.provider.standard.TrustedCertificateProvider;
import de.obvara.security.crl.CRLProvider;
import de.obvara.security.crl.ICRLProvider;
import de.obvara.security.crl.common.CompositeCRLProvider;
import de.obvara.security.signature.ISignatureContainer;
import de.obvara.security.timestamp.ITimestamp;
import de.obvara.security.validation.IVSCertificate;
import de.obvara.security.validation.IVSCertificatePath;
import de.obvara.security.validation.IVSSignatureContainer;
import de.obvara.security.validation.IVSTimestamp;
import de.obvara.security.validation.IValidationState;
import de.obvara.tools.attribute.Attribute;
import de.obvara.tools.attribute.IAttributeSupport;
import de.obvara.tools.digest.IDigest;
import de.obvara.tools.functor.Args;
import de.obvara.tools.functor.IArgs;

public class InfrastructureValidationContextFactoryProxy extends ValidationContextFactoryProxy {

	/**
	 * A marker to store information in {@link IValidationParameters} instances whether they have been extended or not.
	 * Will assign true to all generated extended instances.
	 */
	private static final Attribute ATTR_EXTENDED = new Attribute(
			InfrastructureValidationContextFactoryProxy.class + ".extended"); //$NON-NLS-1$

	/**
	 * Attribute key that setArgs writes and getArgs reads on validation states; the same key is
	 * used for every kind of result.
	 */
	private static final Attribute STATEATTR_ARGUMENTS = new Attribute("arguments"); //$NON-NLS-1$

	/**
	 * Enrich {@link IValidationParameters} with certain infrastructure aspects (eg. CRLProvider, additional and
	 * trusted certificates) when needed. If parameters are already enriched, they are returned unchanged.
	 * 
	 * @param parameters the validation parameters
	 * @return an extended copy of the given validation parameters, or the parameters themselves if already extended.
	 */
	public static IValidationParameters extendValidationParameters(IValidationParameters parameters) {
		// Only parameters that support attributes can carry the marker. Any others are copied and
		// extended again on every call.
		if (parameters instanceof IAttributeSupport) {
			Boolean extended = (Boolean) ((IAttributeSupport) parameters).getAttribute(ATTR_EXTENDED);
			// A missing marker or a false one falls through to the copy below; only a stored true
			// returns the input as it is.
			if (extended != null && extended == true) {
				return parameters;
			}
		}
		// now create a new instance that is extended in any way and return this:
		ValidationParameters validationParameters = ValidationParameters.copy(parameters);
		// 1. add additional Certs
		CompositeCertificateProvider compCertProvider = new CompositeCertificateProvider();
		// The composite holds the global additional certificate provider plus the caller's own.
		// The trusted certificates below are merged the same way.
		compCertProvider.registerCertificateProvider(AdditionalCertificateProvider.get());
		compCertProvider.registerCertificateProvider(validationParameters.getAdditionalCerts());
		validationParameters.setAdditionalCerts(compCertProvider);
		// 2. add Trusted Certs
		compCertProvider = new CompositeCertificateProvider();
		compCertProvider.registerCertificateProvider(TrustedCertificateProvider.get());
		compCertProvider.registerCertificateProvider(validationParameters.getTrustedCerts());
		validationParameters.setTrustedCerts(compCertProvider);
		// 3. add CRLProvider
		ICRLProvider crlProvider = validationParameters.getCRLProvider();
		// With no caller provider the global one is used, even if it is null. If both exist, they
		// are wrapped together: caller P and global G give a composite with delegates added in the
		// order P, G. If only the caller's exists, it is kept as it is.
		if (crlProvider == null) {
			crlProvider = CRLProvider.get();
		} else if (CRLProvider.get() != null) {
			CompositeCRLProvider compCrlProvider = new CompositeCRLProvider();
			compCrlProvider.addDelegateProvider(crlProvider);
			compCrlProvider.addDelegateProvider(CRLProvider.get());
			crlProvider = compCrlProvider;
		}
		validationParameters.setCRLProvider(crlProvider);
		// set marker that we have extended these parameters. repeatable lookups avoided.
		validationParameters.setAttribute(ATTR_EXTENDED, true);
		return validationParameters;
	}

	/**
	 * Retrieve the args that are set to the validation state. When the args are not set yet, a new empty IArgs object
	 * is created, returned but not set to the state.
	 * 
	 * @param state the validation state
	 * @return the arguments
	 */
	public static IArgs getArgs(IValidationState state) {
		IArgs args = (IArgs) state.getAttribute(STATEATTR_ARGUMENTS);
		if (args == null) {
			// A fresh empty IArgs also comes back when the attribute was never set. Two calls on
			// such a state therefore return different objects.
			args = Args.create();
		}
		return args;
	}

	/**
	 * Assigns new args to the validation state.
	 * 
	 * @param state the validation state.
	 * @param args the arguments
	 */
	public static void setArgs(IValidationState state, IArgs args) {
		state.setAttribute(STATEATTR_ARGUMENTS, args);
	}

	public InfrastructureValidationContextFactoryProxy(IValidationContextFactory delegate) {
		super(delegate);
	}

	@Override
	protected IValidationContext basicCreateValidationContext(IArgs args) {
		// Subclasses can override createValidationContextArgs to change the args before the
		// delegate builds the basic context. The default passes them through unchanged.
		IValidationContext basicValidationContext = createBasicValidationContext(createValidationContextArgs(args));
		// The proxy starts from the basic context. Each of the five components is then replaced by
		// a wrapper that delegates to the basic context's matching component.
		ValidationContextProxy validationContext = new ValidationContextProxy(basicValidationContext);
		validationContext
				.setSignatureContainerValidator(new SignatureContainerValidator(basicValidationContext
						.getSignatureContainerValidator()));
		validationContext.setTimestampValidator(new TimestampValidator(basicValidationContext.getTimestampValidator()));
		validationContext.setCertificateValidator(new CertificateValidator(basicValidationContext
				.getCertificateValidator()));
		validationContext.setCertificatePathBuilder(new CertificatePathBuilder(basicValidationContext
				.getCertificatePathBuilder()));
		validationContext.setCertificatePathValidator(new CertificatePathValidator(basicValidationContext
				.getCertificatePathValidator()));
		return validationContext;
	}

	protected IArgs createValidationContextArgs(IArgs args) {
		return args;
	}

	/**
	 * Extends the parameters before building, but attaches no args to the resulting path.
	 */
	private static class CertificatePathBuilder implements ICertificatePathBuilder {
		private final ICertificatePathBuilder basicBuilder;

		public CertificatePathBuilder(ICertificatePathBuilder basicBuilder) {
			super();
			this.basicBuilder = basicBuilder;
		}

		@Override
		public IVSCertificatePath buildCertificatePath(IX509Certificate certificate, IValidationParameters parameters) {
			// Repeated calls with the same already extended parameters reuse them instead of
			// copying again.
			IValidationParameters extendedParameters = extendValidationParameters(parameters);
			return basicBuilder.buildCertificatePath(certificate, extendedParameters);
		}
	}

	private static class CertificatePathValidator implements ICertificatePathValidator {
		private final ICertificatePathValidator basicValidator;

		public CertificatePathValidator(ICertificatePathValidator basicValidator) {
			super();
			this.basicValidator = basicValidator;
		}

		@Override
		public IVSCertificatePath validateCertificatePath(IX509CertificatePath path, IValidationParameters parameters) {
			IValidationParameters extendedParameters = extendValidationParameters(parameters);
			IVSCertificatePath vsCertPath = basicValidator.validateCertificatePath(path, extendedParameters);
			// Stores the args of the context current at this moment on the result. A later getArgs
			// on this path then sees the args the validation ran under.
			setArgs(vsCertPath, ValidationContext.get().getArgs());
			return vsCertPath;
		}
	}

	private static class CertificateValidator implements ICertificateValidator {
		private final ICertificateValidator basicValidator;

		public CertificateValidator(ICertificateValidator basicValidator) {
			super();
			this.basicValidator = basicValidator;
		}

		@Override
		public IVSCertificate validate(IX509Certificate certificate, IValidationParameters parameters) {
			IValidationParameters extendedParameters = extendValidationParameters(parameters);
			IVSCertificate vsCert = basicValidator.validate(certificate, extendedParameters);
			setArgs(vsCert, ValidationContext.get().getArgs());
			return vsCert;
		}
	}

	/**
	 * Unlike the certificate wrappers, this wrapper passes the parameters to the delegate
	 * unextended; it only attaches args to the result.
	 */
	private static class SignatureContainerValidator implements ISignatureContainerValidator {
		private final ISignatureContainerValidator basicValidator;

		public SignatureContainerValidator(ISignatureContainerValidator basicValidator) {
			super();
			this.basicValidator = basicValidator;
		}

		@Override
		public IVSSignatureContainer validate(ISignatureContainer signatureContainer, IDigest digest,
				IValidationParameters parameters) {
			IVSSignatureContainer vsContainer = basicValidator.validate(signatureContainer, digest, parameters);
			setArgs(vsContainer, ValidationContext.get().getArgs());
			return vsContainer;
		}
	}

	/**
	 * Like the signature container wrapper, it leaves the parameters unextended and only stores
	 * the current context's args on the result.
	 */
	private static class TimestampValidator implements ITimestampValidator {
		private final ITimestampValidator basicValidator;

		public TimestampValidator(ITimestampValidator basicValidator) {
			super();
			this.basicValidator = basicValidator;
		}

		@Override
		public IVSTimestamp validate(ITimestamp timestamp, IDigest digest, IValidationParameters parameters) {
			IVSTimestamp vsTs = basicValidator.validate(timestamp, digest, parameters);
			setArgs(vsTs, ValidationContext.get().getArgs());
			return vsTs;
		}
	}
}
