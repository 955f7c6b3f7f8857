/*
 * Holds an ordered list of IInfo entries under an optional title, together with a title label and
 * a text label. Entries come in one at a time through addInfo or all at once from another set
 * through addInfos. Either label, if never set, is looked up in the package message bundle on
 * first read and then cached.
 */
package de.obvara.security.standard.validation;

import de.obvara.security.validation.IInfo;
import de.obvara.security.validation.IInfoSet;
import de.obvara.tools.message.IMessageBundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InfoSet implements IInfoSet {

	private static final IMessageBundle Msg = PACKAGE.Messages;

	private String title;

	private List<IInfo> infos = new ArrayList<IInfo>();

	private String titleLabel;

	private String textLabel;

	public InfoSet() {
		super();
	}

	public InfoSet(String title) {
		super();
		this.title = title;
	}

	@Override
	public List<IInfo> getInfos() {
		// Callers get a copy, so changing the returned list leaves this set unchanged; iterator()
		// walks the live list instead.
		return new ArrayList<IInfo>(infos);
	}

	public void addInfo(IInfo info) {
		infos.add(info);
	}

	@Override
	public String getTitle() {
		// A title that was never set, or was set to null, reads as an empty string.
		if (title == null) {
			return ""; //$NON-NLS-1$
		}
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public Iterator<IInfo> iterator() {
		return infos.iterator();
	}

	@Override
	public int size() {
		return infos.size();
	}

	@Override
	public String getTextLabel() {
		if (textLabel == null) {
			// The lookup runs only while the field is null, so setTextLabel(null) brings back the
			// bundle default on the next read.
			textLabel = Msg.getString("InfoSet.TextLabel"); //$NON-NLS-1$
		}
		return textLabel;
	}

	public void setTextLabel(String textLabel) {
		this.textLabel = textLabel;
	}

	@Override
	public String getTitleLabel() {
		if (titleLabel == null) {
			titleLabel = Msg.getString("InfoSet.TitleLabel"); //$NON-NLS-1$
		}
		return titleLabel;
	}

	public void setTitleLabel(String titleLabel) {
		this.titleLabel = titleLabel;
	}

	public void addInfos(IInfoSet infoSet) {
		// A null source adds nothing; otherwise its entries are appended in iteration order and
		// duplicates are kept.
		if (infoSet == null) {
			return;
		}
		for (IInfo info : infoSet) {
			addInfo(info);
		}
	}

}
