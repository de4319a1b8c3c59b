/*
 * Parses a logon reply into a LogonStatus, returning null unless the text of the first status
 * element is "0" or "3". For those two codes a new LogonStatus receives pincode, pid and
 * timestamp. Each is set only when its element exists and has text, so absent fields keep whatever
 * LogonStatus starts with.
 */
package com.ixvanor.rttapi;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Brief description: The results of the treatment logon
 *
 */
public class DomUserCtrlHandler {
	
	static LogonStatus parseLogonResult(InputStream inStream)
			throws XmlException {
		LogonStatus logonStatus = null;
		Document doc;
		try {
			DocumentBuilderFactory docBFactory = DocumentBuilderFactory
					.newInstance();
			docBFactory.setExpandEntityReferences(false);
			// DOCTYPE rejection is applied only when the parser supports it; an unsupported
			// feature is ignored.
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
				String strStatus = status.getFirstChild().getNodeValue().trim();
				// Any other status, or a missing status element, leaves logonStatus null, so
				// callers must check for null rather than expect an exception.
				if ("0".equalsIgnoreCase(strStatus)||"3".equalsIgnoreCase(strStatus)) {
					logonStatus = new LogonStatus();
					// item(0) returns null when there is no pincode element, and the next check
					// handles that.
					Element pincode = (Element) docEle.getElementsByTagName("pincode").item(0);
					if (pincode != null && pincode.getFirstChild() != null) {
						String strPincode = pincode.getFirstChild().getNodeValue()
								.trim();
						logonStatus.setPincode(strPincode);
					}

					Element pid = (Element) docEle.getElementsByTagName("pid").item(0);
					if (pid != null && pid.getFirstChild() != null) {
						String strPid = pid.getFirstChild().getNodeValue()
								.trim();
						logonStatus.setPid(strPid);
					}

					Element timestamp = (Element) docEle.getElementsByTagName("timestamp").item(0);
					if (timestamp != null && timestamp.getFirstChild() != null) {
						String strTimestamp = timestamp.getFirstChild()
								.getNodeValue().trim();
						logonStatus.setTimestamp(strTimestamp);
					}
				}
			}// if status

		} catch (Exception e) {
			// Configuration and parse failures reach the caller as an XmlException instead of a
			// null result.
			throw new XmlException(e);
		}
		return logonStatus;
	}

}
