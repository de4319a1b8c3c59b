/*
 * SAX handler that captures the rspcode, rspdesc, title and desc text of a notice response into
 * package-visible fields.
 */
package com.autonavi.xmgd.tocustomer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

final class NoticeXmlHandler extends DefaultHandler {

	String rspCode;
	String rspDesc;

	String title;
	String description;

	private StringBuffer textBuffer;

	private NoticeXmlHandler(AuthHandler authHandler) {
		textBuffer = new StringBuffer();
	}

	NoticeXmlHandler(AuthHandler authHandler, byte unused) {
		this(authHandler);
	}

	@Override
	public final void characters(char[] ch, int start, int length)
			throws SAXException {
		this.textBuffer.append(new String(ch, start, length).toString());
		super.characters(ch, start, length);
	}

	@Override
	public final void endElement(String arg0, String localName, String arg2)
			throws SAXException {
		// Names are compared ignoring case, so "RspCode" or "TITLE" also match.
		if ("rspcode".equalsIgnoreCase(localName)) {
			rspCode = textBuffer.toString();
		} else if ("rspdesc".equalsIgnoreCase(localName)) {
			rspDesc = textBuffer.toString();
		} else if ("title".equalsIgnoreCase(localName)) {
			title = textBuffer.toString();
		} else if ("desc".equalsIgnoreCase(localName)) {
			description = textBuffer.toString();
		}
		super.endElement(arg0, localName, arg2);
	}

	@Override
	public final void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Cleared at each start tag, so a value is the text since the most recent start tag: for
		// "<desc>a<b>x</b>y</desc>", desc becomes "xy".
		textBuffer.delete(0, textBuffer.toString().length());
		super.startElement(uri, localName, qName, attributes);
	}
	
} // class NoticeXmlHandler
