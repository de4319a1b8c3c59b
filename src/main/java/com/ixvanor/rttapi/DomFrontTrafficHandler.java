/*
 * Turns the XML reply to a front traffic request into a TrafficInfo using a DOM parser. Nothing is
 * filled in unless a status element with text is present; its text becomes the result flag. The
 * timestamp, updatetime and url values are copied when present and set to an empty string
 * otherwise. The description texts under the first front element are collected only when the
 * status is "0".
 */
package com.ixvanor.rttapi;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Brief description: Parses the result of the front traffic request.
 *
 */
public class DomFrontTrafficHandler {
	
	static TrafficInfo parseFrontTrafficResult(InputStream inStream)
			throws XmlException {
		TrafficInfo tinfo = new TrafficInfo();
		Document doc;
		try {
			DocumentBuilderFactory docBFactory = DocumentBuilderFactory
					.newInstance();
			docBFactory.setExpandEntityReferences(false);
			try {
				// Asks the parser to reject any document that carries a DOCTYPE declaration; a
				// parser that does not know this feature throws, the exception is ignored, and
				// parsing continues without the feature.
				docBFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException pce) {
				// feature not supported by this parser
			}
			DocumentBuilder docBuilder = docBFactory.newDocumentBuilder();
			doc = docBuilder.parse(inStream);
			Element docEle = doc.getDocumentElement();
			// Without a status element that has a first child, none of the setters are called and
			// the newly constructed TrafficInfo is returned as it is.
			if (docEle.getElementsByTagName("status") != null
					&& docEle.getElementsByTagName("status").item(0) != null
					&& docEle.getElementsByTagName("status").item(0)
							.getFirstChild() != null) {
				Element status = (Element) docEle.getElementsByTagName(
						"status").item(0);
				String strStatus = status.getFirstChild().getNodeValue().trim();
				tinfo.setResultFlag(strStatus);
				if (docEle.getElementsByTagName("timestamp") != null
						&& docEle.getElementsByTagName("timestamp").item(0) != null
						&& docEle.getElementsByTagName("timestamp").item(0)
								.getFirstChild() != null) {
					Element timestamp = (Element) docEle.getElementsByTagName(
							"timestamp").item(0);
					String strTimestamp = timestamp.getFirstChild()
							.getNodeValue().trim();
					tinfo.setTimestamp(strTimestamp);
				} else
					tinfo.setTimestamp("");
				if (docEle.getElementsByTagName("updatetime") != null
						&& docEle.getElementsByTagName("updatetime").item(0) != null
						&& docEle.getElementsByTagName("updatetime").item(0)
								.getFirstChild() != null) {
					Element updatetime = (Element) docEle.getElementsByTagName(
							"updatetime").item(0);
					String strUpdatetime = updatetime.getFirstChild()
							.getNodeValue().trim();
					// The updatetime value is stored as the batch time.
					tinfo.setBatchtime(strUpdatetime);
				} else
					tinfo.setBatchtime("");
				if ("0".equalsIgnoreCase(strStatus)
						&& docEle.getElementsByTagName("front") != null) {
					Element front = (Element) docEle.getElementsByTagName(
							"front").item(0);
					NodeList descList = front
							.getElementsByTagName("description");
					if (descList != null && descList.getLength() > 0) {
						ArrayList<String> lsTemp = new ArrayList<String>();
						// Description elements with no child node are skipped, so the list can be
						// shorter than descList; the list is set only when at least one
						// description element exists.
						for (int i = 0; i < descList.getLength(); i++) {
							Element desc = (Element) descList.item(i);
							if (desc != null && desc.getFirstChild() != null) {
								String strDesc = desc.getFirstChild()
										.getNodeValue().trim();
								lsTemp.add(strDesc);
							}
						}
						tinfo.setTrafficList(lsTemp);
					}
				}//if
				if( docEle.getElementsByTagName("url")!=null && docEle.getElementsByTagName("url").item(0)!=null
							&& docEle.getElementsByTagName("url").item(0).getFirstChild()!=null){
					Element eUrl = (Element) docEle.getElementsByTagName("url").item(0);
					String strUrl = eUrl.getFirstChild().getNodeValue().trim();
					tinfo.setUrl(strUrl);					
				}else
					tinfo.setUrl("");
			}// if status
		} catch (Exception e) {
			// Any exception raised while building the parser, parsing the stream or reading nodes
			// reaches the caller as an XmlException.
			throw new XmlException(e);
		}
		return tinfo;
	}//method parseFrontTrafficResult

}
