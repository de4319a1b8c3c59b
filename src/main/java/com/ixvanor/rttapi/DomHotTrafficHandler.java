/*
 * Reads the XML reply to a traffic-status-by-ID request into a TrafficInfo, taking the
 * descriptions from the first items element. The trimmed text of the first status element becomes
 * the result flag and gates everything else. The timestamp, updatetime and url values fall back to
 * an empty string when they are absent or empty. Descriptions are gathered only for status "0".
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
 * Brief description: Parses the result of the traffic status request by ID.
 *
 */
public class DomHotTrafficHandler {
	
	public static TrafficInfo parseRequestTrafficStatusByIDResult(InputStream inStream)
					throws XmlException {
		TrafficInfo tinfo = new TrafficInfo();
		Document doc;
		try {
			DocumentBuilderFactory docBFactory = DocumentBuilderFactory
					.newInstance();
			// Entity references are kept as nodes rather than expanded, and the following feature
			// makes the parser refuse DOCTYPE declarations wherever the parser supports it.
			docBFactory.setExpandEntityReferences(false);
			try {
				docBFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException pce) {
				// feature not supported by this parser
			}
			DocumentBuilder docBuilder = docBFactory.newDocumentBuilder();
			doc = docBuilder.parse(inStream);
			Element docEle = doc.getDocumentElement();
			if (docEle.getElementsByTagName("status") != null
					&& docEle.getElementsByTagName("status").item(0) != null
					&& docEle.getElementsByTagName("status").item(0)
							.getFirstChild() != null) {
				Element status = (Element) docEle.getElementsByTagName(
						"status").item(0);
				// getElementsByTagName searches all descendants, so the first status element
				// anywhere in the document is used, not only a direct child of the root.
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
					tinfo.setBatchtime(strUpdatetime);
				} else
					tinfo.setBatchtime("");
				// For any status other than "0" the traffic list is left unset; equalsIgnoreCase
				// makes no difference for a digit.
				if ("0".equalsIgnoreCase(strStatus)
						&& docEle.getElementsByTagName("items") != null) {
					Element items = (Element) docEle.getElementsByTagName(
							"items").item(0);
					if (items.getElementsByTagName("description") != null
							&& items.getElementsByTagName("description")
									.getLength() > 0) {
						ArrayList<String> alDesc = new ArrayList<String>();
						NodeList descList = items
								.getElementsByTagName("description");
						// alDesc keeps the document order of the description elements, and empty
						// elements are dropped.
						for (int i = 0; i < descList.getLength(); i++) {
							Element desc = (Element) descList.item(i);
							if (desc != null && desc.getFirstChild() != null) {
								String strDesc = desc.getFirstChild()
										.getNodeValue().trim();
								alDesc.add(strDesc);
							}
						}
						// The list is set only when items holds at least one description element.
						tinfo.setTrafficList(alDesc);
					}
				}
				if( docEle.getElementsByTagName("url")!=null && docEle.getElementsByTagName("url").item(0)!=null
						&& docEle.getElementsByTagName("url").item(0).getFirstChild()!=null){
					Element eUrl = (Element) docEle.getElementsByTagName("url").item(0);
					String strUrl = eUrl.getFirstChild().getNodeValue().trim();
					tinfo.setUrl(strUrl);					
				}else
					tinfo.setUrl("");
			}// if status

		} catch (Exception e) {
			// Whatever fails inside, the caller sees only the checked XmlException, with the cause
			// attached.
			throw new XmlException(e);
		}
		return tinfo;
	}//method parseRequestTrafficStatusByIDResult()
	
}
