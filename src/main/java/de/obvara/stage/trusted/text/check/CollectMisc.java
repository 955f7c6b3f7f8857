/*
 * Builds one informational statement about a text document. createImpl puts the document's local
 * name and, when it can be read, its length into an ordered detail map, attaches the map to an
 * OK-severity statement made by generateStatement, and returns that statement as a one-element
 * list.
 */
package de.obvara.stage.trusted.text.check;

import com.rentatix.application.aspect.Aspect;
import com.rentatix.document.text.ITextDocument;

import de.obvara.tools.assessment.SimpleStatement;
import de.obvara.tools.assessment.StatementSeverity;
import de.obvara.tools.message.IMessageBundle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Generate "dummy" statements for gathering misc information about a text document.
 * 
 */
public class CollectMisc extends Aspect {

	final static protected IMessageBundle Msg = PACKAGE.Messages;

	private ITextDocument document;

	public CollectMisc(ITextDocument model) {
		super(model);
		document = model;
	}

	protected Object createImpl() {
		// LinkedHashMap keeps insertion order, so the name entry stays ahead of the size entry.
		Map details = new LinkedHashMap();
		details.put(Msg.getString("CollectMisc.DocumentName"), document.getLocator().getLocalName());
		// The size is optional: an IOException from getLength leaves only the name in the map, and
		// the statement is still returned.
		try {
			long length = document.getLocator().getLength();
			details.put(Msg.getString("CollectMisc.DocumentSize"), String.valueOf(length));
		} catch (IOException e) {
			// skip on exception
		}
		String label = Msg.getString("CollectMisc.MiscInfo");
		// The document itself is the subject, and the description is left null.
		SimpleStatement stmt = generateStatement(document, StatementSeverity.OK, label, null);
		stmt.setDetail(details);
		List result = new ArrayList(1);
		result.add(stmt);
		return result;
	}

	protected SimpleStatement generateStatement(Object subject, StatementSeverity severity, String label,
			String description) {
		SimpleStatement statement = new SimpleStatement(this);
		statement.setLabel(label);
		statement.setDescription(description);
		statement.setSeverity(severity);
		statement.setSubject(subject);
		return statement;
	}

	public String getIconName() {
		return "icons/misc";
	}

	public String getLabel() {
		return Msg.getString("CollectMisc.MiscInfo");
	}
}
