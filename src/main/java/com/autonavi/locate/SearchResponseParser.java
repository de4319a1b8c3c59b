/*
 * Parses an XML response string with a SAX parser and returns the result field of the handler
 * used: SresHandler text for parseResult, DetailHandler's LocationResult for parseDetail. Any
 * parse exception is caught, so the caller gets whatever the handler had built up to that point.
 */
package com.autonavi.locate;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public final class SearchResponseParser 
{
    public final String parseResult(String XmlResponse) 
    {
        // getBytes uses the platform default charset.
        ByteArrayInputStream in = new ByteArrayInputStream(XmlResponse.getBytes());
		
		SAXParserFactory sf = SAXParserFactory.newInstance();
		SresHandler dh = new SresHandler(this);

		try 
		{
			SAXParser sp = sf.newSAXParser();
			sp.parse(in,dh);
		} 
		catch (Exception e) {
		}

		return dh.result;
    }
    
    
    public final LocationResult parseDetail(String XmlResponse) 
    {
		ByteArrayInputStream in = new ByteArrayInputStream(XmlResponse.getBytes());
		
		SAXParserFactory sf = SAXParserFactory.newInstance();
		DetailHandler dh = new DetailHandler(this);

		try 
		{
			SAXParser sp = sf.newSAXParser();
			sp.parse(in,dh);
		} 
		catch (Exception e) 
		{
		}

		return dh.result;
    }
}
