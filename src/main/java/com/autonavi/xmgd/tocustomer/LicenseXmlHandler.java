/*
 * SAX handler that stores the text of a license response's known elements in package-visible
 * fields for the caller to read after parsing.
 */
package com.autonavi.xmgd.tocustomer;

import org.xml.sax.helpers.DefaultHandler;

final class LicenseXmlHandler extends DefaultHandler{
	String rspCode;
	String rspDesc;  

    String identifyCode;
    String description;
    String expiryDate;
    
    /**
     * Created once in the constructor and never replaced, so one instance reuses the same buffer
     * across every document it parses.
     */
    private StringBuffer textBuffer;

	private LicenseXmlHandler(AuthHandler authHandler){
		textBuffer = new StringBuffer();
	}

	LicenseXmlHandler(AuthHandler authHandler, byte unused){
		this(authHandler);
	}

	@Override
	public final void characters (char[] ch, int start, int length){
		textBuffer.append(ch, start, length);
	}

	@Override
	public final void endElement (String uri, String localName, String qName) {
    	// Names are case-sensitive, so "identifyCode" and "expiryDate" must match exactly.
    	if ("rspcode".equals(localName)) {
    	    rspCode = textBuffer.toString();
    	} else if ("rspdesc".equals(localName)) {
    	    rspDesc = textBuffer.toString();
    	} else if ("identifyCode".equals(localName)) {
    	    identifyCode = textBuffer.toString();
    	} else if ("desc".equals(localName)) {
    	    description = textBuffer.toString();
    	} else if ("expiryDate".equals(localName)) {
    	    expiryDate = textBuffer.toString();
    	} 
		// Empties the buffer after every end tag, so each value holds only the text since the
		// previous end tag.
		textBuffer.delete(0, textBuffer.toString().length());       
	}
	
	@Override
	public final void startDocument(){
	}
} // class LicenseXmlHandler
