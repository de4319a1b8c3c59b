/*
 * SAX handler that reads the code, description, SN, user and order-number text of an order
 * response into package-visible fields for the caller.
 */
package com.autonavi.xmgd.tocustomer;

import org.xml.sax.helpers.DefaultHandler;

final class OrderXmlHandler extends DefaultHandler{
	String rspCode;
	String rspDesc;    

	String sn;
	String userId;
	String userName;
	String orderNum;
	/**
	 * Allocated in startDocument, so the parser must start a document before any characters or end
	 * tags arrive.
	 */
	private StringBuilder textBuffer;
	
	private OrderXmlHandler(AuthHandler authHandler){
	}

	OrderXmlHandler(AuthHandler authHandler, byte unused){
		this(authHandler);
	}

	@Override
	public final void characters (char[] ch, int start, int length){
		textBuffer.append(ch, start, length);
	}
	
	@Override
	public final void endElement (String uri, String localName, String qName) {
        // Names are case-sensitive, so the serial element must be exactly "SN" and the order
        // number must be "orderNum".
        if ("rspcode".equals(localName)) {
            rspCode = textBuffer.toString();
        } else if ("rspdesc".equals(localName)) {
    	    rspDesc = textBuffer.toString();
    	} else if ("SN".equals(localName)) {
    	    sn = textBuffer.toString();
    	} else if ("userid".equals(localName)) {
    	    userId = textBuffer.toString();
    	} else if ("username".equals(localName)) {
    	    userName = textBuffer.toString();
    	} else if ("orderNum".equals(localName)) {
    	    orderNum = textBuffer.toString();
    	}
		// Reset at every end tag, so each value holds the text since the previous end tag.
		textBuffer.setLength(0);       
	}
	
	@Override
	public final void startDocument(){
		textBuffer = new StringBuilder();
	}

} // class OrderXmlHandler
