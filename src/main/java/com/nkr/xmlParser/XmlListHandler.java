/*
 * SAX handler that feeds list(): the text buffer is cleared at every start tag and gathers
 * characters. At every end tag the trimmed text is added under the qName and the buffer is cleared
 * again. For example, <Game><ID>7</ID></Game> adds "7" to ID and "" to Game, because the child
 * clears the buffer.
 */
package com.nkr.xmlParser;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the team service's replies: each element that closes adds its text, trimmed
 * and empty for an empty element, to the list of its name.
 */
public abstract class XmlListHandler extends DefaultHandler {

	private final StringBuilder text = new StringBuilder();

	/** The list that this handler fills. */
	protected abstract XmlList list();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// The parser may deliver one element's text in several pieces, so the pieces are appended
		// rather than assigned.
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		list().get(qName).add(text.toString().trim());
		text.setLength(0);
	}
}
