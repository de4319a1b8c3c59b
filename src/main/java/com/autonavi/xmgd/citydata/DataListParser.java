/*
 * Turns the data list XML into a list of DataItem through SAX callbacks. Each item or city element
 * starts a new object. The text of baseurl, suburl, size, unzip_size and adcode is gathered in
 * text and, on the end tag, stored on the open city if there is one, otherwise on the open item.
 * Items inside required or update are marked checkable. Items inside update only flag an already
 * listed item with the same order instead of being added. updateItemStatus derives each item's
 * display flags from the manager's queue and stored files, and getItems returns the result after
 * parsing.
 */
package com.autonavi.xmgd.citydata;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XML解析辅助类
 * 
 * 
 */
final class DataListParser extends DefaultHandler {
	/**
	 * 数据更新主体对象
	 */
	private DataUpdateManager service;
	/**
	 * 当前解析出来的数据项
	 */
	private DataItem currentItem;
	/**
	 * 当前是否在XML的required或update节点中
	 */
	private boolean inRequired = false;
	/**
	 * 当前是否在update节点中
	 */
	private boolean inUpdate = false;
	/**
	 * 当前数据项下的城市列表
	 */
	private ArrayList cities;
	/**
	 * 当前解析的城市
	 */
	private DataItem currentCity;
	/**
	 * 文本类内容
	 */
	private StringBuilder text;
	/**
	 * 文件基路径
	 */
	private String baseUrl;

	/**
	 * 构建Handler
	 */
	DataListParser(DataUpdateManager service) {
		super();
		this.service = service;
	}

	/**
	 * 获取解析出来的数据项列表
	 * 
	 * @return 数据项列表
	 */
	final ArrayList getItems() {
		return items;
	}

	/**
	 * 解析出的数据项列表
	 */
	private ArrayList items;

	/**
	 * Derives hidden, installed, updated and checked for one item from the manager's download
	 * queue and its record of downloaded areas and offline archives; for groups, hidden is decided
	 * from the group's own code before the children are examined.
	 */
	private void updateItemStatus(DataItem item) {
		// 部分地区以其下属区域代码判断是否隐藏
		if (item.order == 110000) {
			// For these six group codes, hidden follows whether one fixed other code is queued
			// rather than the group's own code; for example, group 110000 is hidden when 110200 is
			// queued.
			item.hidden = service.downloadQueue
					.contains(110200);
		} else if (item.order == 120000) {
			item.hidden = service.downloadQueue
					.contains(120200);
		} else if (item.order == 310000) {
			item.hidden = service.downloadQueue
					.contains(310200);
		} else if (item.order == 500000) {
			item.hidden = service.downloadQueue
					.contains(500200);
		} else if (item.order == 810000) {
			item.hidden = service.downloadQueue
					.contains(810200);
		} else if (item.order == 820000) {
			item.hidden = service.downloadQueue
					.contains(820200);
		} else {
			item.hidden = service.downloadQueue.contains(item.order);
		}

		if (item.children != null) {
			item.installed = false;
			item.updated = item.installed;
			int count = 0;
			int count2 = 0;
			int downloadedCount = 0;
			// Children are already evaluated, because each city's status is set when its end tag
			// is read, before the enclosing item ends. A child counts as updated first, and counts
			// as installed only when it is not updated.
			for (DataItem i : (ArrayList<DataItem>) item.children) {
				if (i.updated) {
					downloadedCount++;
				} else if (i.installed) {
					count2++;
				}
				if (service.downloadQueue.contains(i.order)) {
					count++;
				}
			}
			// With 3 children, 1 updated and 2 installed, the group is installed. With all 3
			// updated, it is updated. With 1 updated, 1 installed and 1 neither, both flags stay
			// false.
			if (count2 == item.children.size() || (count2 > 0
					&& (downloadedCount + count2 == item.children.size()))) {
				item.installed = true;
			} else if (downloadedCount == item.children.size()
					|| (downloadedCount > 0
							&& downloadedCount + count2 == item.children
									.size())) {
				item.updated = true;
			}

			// Any queued child clears both flags. If 2 of 3 children are queued, hidden stays as
			// set above; if 3 of 3 are queued, hidden is forced true.
			if (count > 0) {
				item.updated = false;
				item.installed = false;
				if (count == item.children.size()) {
					item.hidden = true;
				}
			}
		} else {
			item.updated = service.isAreaDownloaded(item.order);
			if (!item.checkable) {
				// 非必选项只在未更新时判断是否已经安装
				if (!item.updated) {
					item.installed = service.isAvailableOfflineZip(item.path);
				}
			} else {
				// 对于必选项，需要注意判断是否已经安装
				item.installed = service.isAvailableOfflineZip(item.path);
			}
		}
		if (item.checkable) {
			// Only checkable items are preselected, and only when they are neither updated nor
			// installed; other items keep their checked value.
			item.checked = !item.updated && !item.installed;
		}
	}

	@Override
	public final void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public final void startDocument() {
		items = new ArrayList();
		text = new StringBuilder();
	}

	@Override
	public final void endElement(String uri, String localName, String name) {
		if ("required".equalsIgnoreCase(localName)) {
			inRequired = false;
		} else if ("update".equalsIgnoreCase(localName)) {
			inUpdate = false;
			inRequired = false;
		} else if ("baseurl".equalsIgnoreCase(localName)) {
			// baseurl must end before any suburl, because each path is built by concatenating onto
			// baseUrl.
			baseUrl = text.toString();
		} else if ("suburl".equalsIgnoreCase(localName)) {
			DataItem item = null;
			// An open city takes precedence, so fields inside a city element go to the city, not
			// to the enclosing item.
			if (currentCity != null) {
				item = currentCity;
			} else if (currentItem != null) {
				item = currentItem;
			}
			if (item != null) {
				item.path = baseUrl.concat(text.toString());
			}
		} else if ("size".equalsIgnoreCase(localName)) {
			DataItem item = null;
			if (currentCity != null) {
				item = currentCity;
			} else if (currentItem != null) {
				item = currentItem;
			}
			if (item != null) {
				// Integer.valueOf throws NumberFormatException if the text is empty or has
				// surrounding whitespace.
				item.size = Integer.valueOf(text.toString());
			}
		} else if ("unzip_size".equalsIgnoreCase(localName)) {
			DataItem item = null;
			if (currentCity != null) {
				item = currentCity;
			} else if (currentItem != null) {
				item = currentItem;
			}
			if (item != null) {
				item.modifiedTime = Integer.valueOf(text.toString());
			}
		} else if ("adcode".equalsIgnoreCase(localName)) {
			DataItem item = null;
			if (currentCity != null) {
				item = currentCity;
			} else if (currentItem != null) {
				item = currentItem;
			}
			if (item != null) {
				item.order = Integer.valueOf(text.toString());
			}
		} else if ("city".equalsIgnoreCase(localName)) {
			DataItem item = currentCity;
			updateItemStatus(item);
			cities.add(item);
			currentCity = null;
		} else if ("item".equalsIgnoreCase(localName)) {
			if (currentItem.enabled) {
				// update节点中的项目只标记列表中已有的同编号项目
				if (items != null && items.size() > 0) {
					int count = items.size();
					for (int i = 0; i < count; i++) {
						// Matches the first listed item with the same order; if none matches, the
						// update item is dropped without being added.
						if (((DataItem) items.get(i)).order == currentItem.order) {
							((DataItem) items.get(i)).enabled = true;
							((DataItem) items.get(i)).checked = true;
							break;
						}
					}
				}
			} else {
				// 其余项目加入列表
				DataItem item = currentItem;
				if (cities != null) {
					// The cities gathered since the item began become its children, so the group
					// aggregation in updateItemStatus sees them.
					item.children = cities;
				}
				updateItemStatus(item);

				items.add(item);
			}
			currentItem = null;
			// Cleared so the next item starts its own city list.
			cities = null;
		}
		text.setLength(0);
	}

	@Override
	public final void startElement(String uri, String localName, String name,
			Attributes attributes) {
		// Clearing at each start and end tag keeps text holding only the characters of the
		// innermost element being read.
		text.setLength(0);
		if ("required".equalsIgnoreCase(localName)) {
			inRequired = true;
		}
		if ("update".equalsIgnoreCase(localName)) {
			// Items under update are both checkable and enabled.
			inRequired = true;
			inUpdate = true;
		}
		if ("item".equalsIgnoreCase(localName)) {
			currentItem = new DataItem();
			currentItem.title = attributes.getValue("name");
			// A missing type attribute makes Integer.valueOf throw NumberFormatException.
			currentItem.order = Integer.valueOf(attributes.getValue("type"));
			currentItem.checkable = inRequired;
			currentItem.enabled = inUpdate;
		}
		if ("city".equalsIgnoreCase(localName)) {
			if (cities == null) {
				cities = new ArrayList();
			}
			currentCity = new DataItem();
			currentCity.title = attributes.getValue("name");
			currentCity.checkable = inRequired;
		}
	}

	@Override
	public final void characters(char[] ch, int start, int length) {
		// One text node may arrive in several calls, so the chunks are appended.
		text.append(ch, start, length);
	}

}
