package com.autonavi.locate;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Fills a LocationResult from a location reply; the element names are the labels that
 * LocationResult.toString prints (result, rdesc, cenx, ceny, radius, citycode, adcode, desc).
 */
final class DetailHandler extends DefaultHandler
{
    public LocationResult result = new LocationResult();
    private final StringBuilder text = new StringBuilder();

    DetailHandler(SearchResponseParser parser)
    {
    }

    @Override
    public final void characters(char[] ch, int start, int length) throws SAXException {
        text.append(ch, start, length);
    }

    @Override
    public final void startElement(String namespaceURI, String localName, String qName,
                                   Attributes atts) throws SAXException
    {
        text.setLength(0);
    }

    @Override
    public final void endElement(String uri, String localName, String qName) throws SAXException {
        String value = text.toString().trim();
        try {
            if (qName.equals("result")) {
                result.setResult(value);
            } else if (qName.equals("rdesc")) {
                result.setResultDescription(value);
            } else if (qName.equals("cenx")) {
                result.setCenterX(Double.parseDouble(value));
            } else if (qName.equals("ceny")) {
                result.setCenterY(Double.parseDouble(value));
            } else if (qName.equals("radius")) {
                result.setRadius(Double.parseDouble(value));
            } else if (qName.equals("citycode")) {
                result.setCityCode(value);
            } else if (qName.equals("adcode")) {
                result.setAdCode(value);
            } else if (qName.equals("desc")) {
                result.setDescription(value);
            }
        } catch (NumberFormatException e) {
            // A number that does not parse leaves the value at 0.
        }
        text.setLength(0);
    }
}
