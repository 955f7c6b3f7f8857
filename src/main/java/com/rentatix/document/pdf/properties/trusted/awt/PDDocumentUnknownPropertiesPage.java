/*
 * Provides a document properties page whose aspect comes from running CollectUnknown over the
 * page's object via assess.
 */
package com.rentatix.document.pdf.properties.trusted.awt;

import com.rentatix.application.aspect.Aspect;
import com.rentatix.application.aspect.awt.AspectPropertiesPage;
import com.rentatix.document.pdf.app.trusted.awt.CollectUnknown;

import de.obvara.document.model.IDocument;

public class PDDocumentUnknownPropertiesPage extends
		AspectPropertiesPage<IDocument> {

	@Override
	protected Aspect createAspect() {
		return new CollectUnknown().assess(getObject());
	}

}
