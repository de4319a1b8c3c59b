/*
 * SAX handler that collects the text of an activation response into package-visible fields, one
 * per stored element, for the caller to read once parsing ends.
 */
package com.autonavi.xmgd.tocustomer;

import org.xml.sax.helpers.DefaultHandler;

final class ActivationXmlHandler extends DefaultHandler{
	String rspCode;
	String processTime;
	String endTime;
	String activeNum;
	String centX;
	String centY;
	String userId;

	/**
	 * Created in startDocument, so characters and endElement depend on the parser having started a
	 * document first.
	 */
	private StringBuilder textBuffer;
	
	private ActivationXmlHandler(AuthHandler authHandler){
	}

	ActivationXmlHandler(AuthHandler authHandler, byte unused){
		this(authHandler);
	}

	@Override
	public final void characters (char[] ch, int start, int length){
		textBuffer.append(ch, start, length);
	}
	
	@Override
	public final void endElement (String uri, String localName, String qName) {
        // Matching is by exact, case-sensitive local name; mnc, citycode and adcode are matched
        // but their text is not kept in any field.
        if ("processtime".equals(localName)) {
            processTime = textBuffer.toString();
        } else if ("rspcode".equals(localName)) {
    	    rspCode = textBuffer.toString();
    	} else if ("endtime".equals(localName)) {
    	    endTime = textBuffer.toString();
    	} else if ("activenum".equals(localName)) {
    	    activeNum = textBuffer.toString();
    	} else if ("mnc".equals(localName)) {
    	    textBuffer.toString();
    	} else if ("citycode".equals(localName)) {
    	    textBuffer.toString();
    	} else if ("adcode".equals(localName)) {
    	    textBuffer.toString();
    	} else if ("centx".equals(localName)) {
    	    centX = textBuffer.toString();
    	} else if ("centy".equals(localName)) {
    	    centY = textBuffer.toString();
    	} else if ("userid".equals(localName)) {
    	    userId = textBuffer.toString();
    	}
		// Clearing at each end tag means a value holds all text since the previous end tag, so
		// "<a>\n<b>x</b>" gives b the value "\nx".
		textBuffer.setLength(0);       
	}
	
	@Override
	public final void startDocument(){
		textBuffer = new StringBuilder();
	}

} // class ActivationXmlHandler
