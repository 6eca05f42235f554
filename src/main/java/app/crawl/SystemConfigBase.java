/*
 * Exports the rows of one configuration table as XML and reads such XML back into objects by
 * reflection. filterRecords queries the rows, all of them when ids is null and otherwise a batch
 * by id. It stores the XML under the table name plus ".xml" and records the row count under the
 * table name. toXml names each row element after the row's full class name, while parseRecords
 * accepts only elements named getTableName(), so a round trip needs getTableName() to give that
 * class name.
 */
package app.crawl;

import com.evsaro.common.datastore.Text;

import java.beans.Introspector;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * A configuration table as XML: &lt;data&gt; holds an element per row, named after its class, with
 * an element per property (dates as milliseconds).
 */
public abstract class SystemConfigBase implements ConfigTableHandler {

	/**
	 * Taken from the holder when a subclass instance is built, so the holder's context must be set
	 * before then.
	 */
	protected final AppContext appContext = AppContextHolder.getInstance().getContext();

	protected void exportRows(ExportBuffer buffer, Long[] ids, Map<String, Integer> tables) {
		filterRecords(buffer, ids, tables, null);
	}

	/**
	 * Exports the rows; the value of a row whose property equals a key of encodes is replaced by
	 * the key's value (null leaves it out).
	 */
	protected void filterRecords(ExportBuffer buffer, Long[] ids, Map<String, Integer> tables, Map<String, String> encodes) {
		List<?> rows = appContext.getDataSession().query(ids == null ? buildSelectQuery(null) : buildBatchQuery(ids));
		buffer.addEntry(getTableName() + ".xml", toXml(rows, encodes));
		tables.put(getTableName(), rows.size());
	}

	protected String toXml(List<?> rows, Map<String, String> encodes) {
		Document doc = DocumentHelper.createDocument();
		Element data = doc.addElement("data");
		for (Object row : rows) {
			Element record = data.addElement(row.getClass().getName());
			// getDeclaredMethods skips inherited getters and gives no fixed order. A null value
			// writes no element, so on import that property is simply left unset.
			for (Method method : row.getClass().getDeclaredMethods()) {
				if (!method.getName().startsWith("get") || method.getParameterCount() > 0) {
					continue;
				}
				Object value;
				try {
					value = method.invoke(row);
				} catch (ReflectiveOperationException e) {
					throw new CrawlException(e.getMessage());
				}
				if (value != null) {
					// The getter name loses "get" and is decapitalized, so getSiteId becomes
					// siteId; a Date is written as epoch milliseconds, which value() turns back
					// into a Date.
					record.addElement(Introspector.decapitalize(method.getName().substring(3)))
							.addText(value instanceof Date ? String.valueOf(((Date) value).getTime()) : value.toString());
				}
			}
		}
		return doc.asXML();
	}

	protected List<Object> parseRecords(String xml) {
		List<Object> rows = new ArrayList<Object>();
		try {
			for (Element record : DocumentHelper.parseText(xml).getRootElement().elements()) {
				// only rows of this handler's table
				if (!record.getName().equals(getTableName())) {
					throw new CrawlException("Not a row of " + getTableName() + ": " + record.getName());
				}
				Class<?> type = Class.forName(record.getName());
				Object row = type.getDeclaredConstructor().newInstance();
				for (Element field : record.elements()) {
					// Setters match case-insensitively, so element siteId finds setSiteId; an
					// element with no matching setter is ignored.
					for (Method setter : type.getMethods()) {
						if (setter.getParameterCount() == 1 && setter.getName().equalsIgnoreCase("set" + field.getName())) {
							setter.invoke(row, value(setter.getParameterTypes()[0], field));
						}
					}
				}
				rows.add(row);
			}
		} catch (DocumentException | ReflectiveOperationException e) {
			throw new CrawlException(e.getMessage());
		}
		return rows;
	}

	/**
	 * Converts the element text by the setter's parameter type. A malformed number throws
	 * NumberFormatException, a Boolean is false unless the text is "true" in any case, and any
	 * other type gets the raw string.
	 */
	private static Object value(Class<?> type, Element field) {
		String text = field.getText();
		if (type == Date.class) {
			return new Date(Long.parseLong(text));
		}
		if (type == Text.class) {
			return new Text(text);
		}
		if (type == Long.class || type == long.class) {
			return Long.valueOf(text);
		}
		if (type == Integer.class || type == int.class) {
			return Integer.valueOf(text);
		}
		if (type == Boolean.class || type == boolean.class) {
			return Boolean.valueOf(text);
		}
		return text;
	}
}
