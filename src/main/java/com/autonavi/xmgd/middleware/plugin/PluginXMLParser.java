/*
 * Reads a plugin descriptor XML with SAX and fills a PluginWrapper from the text of its child
 * elements. If a target element name was set beforehand through setParseElement, it instead
 * captures that element's text and stops at it. parse(String) opens the file and passes the stream
 * to parse(InputStream), which runs a new PluginSaxHandler and returns the handler's wrapper. The
 * target name and the captured value live in this outer object and are shared by every parse it
 * runs. So setParseElement has to come before parse, and getParseElement has to be read after it.
 */
package com.autonavi.xmgd.middleware.plugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PluginXMLParser {
	private String parseElement;
	private String mValue;
	
	/**
	 * Returns null if the file cannot be opened or closing it fails. If parsing fails, the stream
	 * is still closed and the inner parse's null is returned.
	 */
	public PluginWrapper parse(String filepath){
		File file = new File(filepath);
		try {
			InputStream is = new FileInputStream(file);
			PluginWrapper wrapper = parse(is);
			is.close();
			return wrapper;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public PluginWrapper parse(InputStream is){
		PluginWrapper wrapper = null;
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// Namespace awareness makes SAX pass the bare element name as localName, and the handler
		// matches on localName alone.
		spf.setNamespaceAware(true);
		PluginSaxHandler saxHandler = new PluginSaxHandler();
		try {
			SAXParser parser = spf.newSAXParser();
			parser.parse(is, saxHandler);
			// Any exception leaves wrapper null, even if the handler had already filled in part of
			// its own wrapper.
			wrapper = saxHandler.wrapper;
		} catch (Exception e ) {
			e.printStackTrace();
		}
		return wrapper;
	}
	
	public void setParseElement(String element) {
		this.parseElement = element;
	}
	
	/**
	 * Returns the text captured for the target element. It stays null until a parse reaches the
	 * target, and otherwise keeps the value from an earlier parse.
	 */
	public String getParseElement() {
		return this.mValue;
	}
	
	/**
	 * One handler is made per parse. text holds the characters since the latest start tag, and
	 * once finished is set, all three callbacks do nothing.
	 */
	private class PluginSaxHandler extends DefaultHandler {
		private PluginWrapper wrapper = new PluginWrapper();
		private StringBuffer	text = new StringBuffer();
		private boolean finished;
		
		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			if(finished) return;
			text.append(ch, start, length);
			super.characters(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String name)
				throws SAXException {
			if(finished) return;
			
			// The target check comes before field mapping. A target such as "title" is captured
			// into mValue but never copied into the wrapper's label.
			if(parseElement!=null && parseElement.equals(localName)) {
				finished = true;
				mValue = text.toString();
				return;
			}
			
			if(!localName.equals("plugin")) {
				if(localName.equals("version")) {
					try {
						// Padded or non-numeric text, for example " 3" or an empty element, makes
						// Integer.valueOf throw, and versionCode becomes 0.
						wrapper.versionCode =  Integer.valueOf(text.toString());
					} catch(NumberFormatException ex) {
						wrapper.versionCode =  0;
					}
				}
				else if(localName.equals("vendor")) {
					wrapper.vendor = text.toString();
				}
				else if(localName.equals("url")) {
					wrapper.versionName = text.toString();
				}
				else if(localName.equals("form")) {
					String form = text.toString();
					// Form codes must match exactly: "1" gives APK_INSTALLED, while " 1" or "01"
					// fall through to UNKNOWN.
					if(form.equals("0")) {
						wrapper.pluginForm = PluginWrapper.PluginForm.APK_SDCARD;
					} else if(form.equals("1")) {
						wrapper.pluginForm = PluginWrapper.PluginForm.APK_INSTALLED;
					} else if(form.equals("2")) {
						wrapper.pluginForm = PluginWrapper.PluginForm.JAR_HOST;	
					} else if(form.equals("3")) {
						wrapper.pluginForm = PluginWrapper.PluginForm.APK_HOST_ASSERTS;	
					} else {
						wrapper.pluginForm = PluginWrapper.PluginForm.UNKNOWN;
					}
				}
				else if(localName.equals("file")) {
					wrapper.mName = text.toString();
				}
				else if(localName.equals("package")) {
					wrapper.packageName = text.toString();
				}
				else if(localName.equals("entry")) {
					wrapper.entry = text.toString();
				}
				else if(localName.equals("title")) {
					wrapper.label = text.toString();
				}
				else if(localName.equals("description")) {
					wrapper.author = text.toString();
				}
				else if(localName.equals("key")) {
					wrapper.key = text.toString();
					// grade and mTop are derived from the key text by PluginKey, and
					// PluginWrapperComparator orders wrappers by mTop.
					PluginKey pluginKey = new PluginKey(wrapper.key);
					wrapper.grade = pluginKey.getGrade();
					wrapper.mTop = pluginKey.getTop();
				}
				else if(localName.equals("feature")) {
					// feature can appear more than once, and each occurrence is added as one
					// interface.
					wrapper.addInterface(text.toString());
				}
			}
			
			super.endElement(uri, localName, name);
		}

		@Override
		public void startElement(String uri, String localName, String name,
				Attributes atts) throws SAXException {
			if(finished) return;
			// Clearing the buffer on each start tag means an end tag sees only the text after the
			// latest start tag. For <a>x<b>y</b>z</a>, the end of a sees "yz".
			text.delete( 0, text.toString().length());
			super.startElement(uri, localName, name, atts);
		}

		// External entities are never loaded; they resolve to empty content
		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}
	}
}
