/*
 * Collects, during a SAX parse, the character data found between an sres start tag and its end tag
 * into result.
 */
package com.autonavi.locate;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

final class SresHandler extends DefaultHandler
{
    /**
     * Stays empty when the document has no sres element.
     */
    public String result = "";
    private boolean inSres = false;

    /**
     * The parser argument is not kept.
     */
    SresHandler(SearchResponseParser parser)
    {
    }

    @Override
    public final void characters(char[] ch, int start, int length) throws SAXException {
	    
    	if(inSres)
    	{
    		// Appends, so text delivered in several chunks is kept whole.
    		result += new String( ch, start, length );
    	}
    	super.characters(ch, start, length);
	}

    @Override
	public final void endElement(String uri, String localName, String qName) throws SAXException {
		
    	// Only the closing sres clears the flag, so text of elements nested inside sres is
    	// appended too.
    	if(qName.equals("sres"))
    	{
    		inSres = false;
    	}
    	
		super.endElement(uri, localName, qName);
	}

	@Override
    public final void startElement( String namespaceURI, String localName, String qName,
                                    Attributes atts ) throws SAXException 
	{
		if(qName.equals("sres"))
		{
			inSres = true;
			// Reset at every sres start, so with two sres elements holding a and b, result ends as
			// b.
			result = "";
		}
		
    	super.startElement(namespaceURI, localName, qName, atts);
    }
    
}
