/*
 * Moves crawler system configuration records to and from XML for the ConfigTableHandler contract.
 * Records are selected by project CRAWLER and serialized by calling each record's get methods
 * through reflection, one element per field. An encodes map can replace the value field. On
 * import, each parsed record's Text value is written into the spider config, and the system config
 * is then re-initialized. Owner, public key and SMTP password properties are named in a filter map
 * on export, and on import they are skipped along with the id property.
 */
package app.crawl;

import com.evsaro.common.datastore.Text;
import com.evsaro.common.jdo.model.SystemConfigTable;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public final class SystemConfigHandler extends SystemConfigBase implements ConfigTableHandler {

    /**
     * The fully qualified class name serves as the table name and as this table's key in the
     * export tables map.
     */
    public static final String tableClassName = SystemConfigTable.class.getName();

    /**
     * 取得表名
     */
    @Override
    public String getTableName() {
        return tableClassName;
    }

    @Override
    public String buildSelectQuery(Long id) {
        // The id argument is not used. The query selects every record whose project is CRAWLER.
        return "select from " + this.getTableName() + " where project=='" + "CRAWLER" + "'";
    }

    @Override
    public String buildBatchQuery(Long[] ids) {
        return null;
    }

    @Override
    protected String toXml(List<?> resultSet, Map<String, String> encodes) {
        // Output shape: a data root with one child per record, named by the record's full class
        // name. Under it is one child per non-null getter result, named by the getter without
        // "get" and with a lower-cased first letter, so getName becomes name.
        Document doc = DocumentHelper.createDocument();
        Element data = doc.addElement("data");
        Element recordEle, fieldEle;
        String val, fieldName, fieldNameTmp;
        String key;
        for (Object record : resultSet) {
            Class<?> c = record.getClass();
            recordEle = data.addElement(c.getName());
            // getDeclaredMethods has no set order and lists only methods declared on the record's
            // own class, not inherited getters.
            Method[] methods = c.getDeclaredMethods();
            Object rtn = null;
            key = null;
            // the key of the record first, whichever getter reflection lists first
            for (Method method : methods) {
                if (encodes != null && method.getName().startsWith("get")) {
                    try {
                        // Getters are called with no arguments, so a get method that takes
                        // parameters throws, and that exception is only logged.
                        rtn = method.invoke(record);
                        if (encodes.containsKey(rtn)) {
                            key = rtn.toString();
                        }
                    } catch (Exception e) {
                        ErrorLogger.logError(e);
                    }
                }
            }
            for (Method method : methods) {
                if (method.getName().startsWith("get")) {
                    rtn = null;
                    try {
                        rtn = method.invoke(record);
                    } catch (Exception e) {
                        ErrorLogger.logError(e);
                    }
                    fieldNameTmp = method.getName().substring("get".length());
                    fieldName = fieldNameTmp.substring(0, 1).toLowerCase() + fieldNameTmp.substring(1);
                    // When a key was found, the value field is replaced by the encodes entry for
                    // that key. A null entry leaves rtn null, and the element is left out.
                    if (encodes != null) {
                        if (key != null) {
                            if (fieldName.equals("value")) {
                                rtn = encodes.get(key);
                            }
                        }
                    }
                    if (rtn != null) {
                        // Arrays and maps are written as JSON text with a type attribute that
                        // marks which kind they are. Dates are written as milliseconds since the
                        // epoch.
                        if (method.getReturnType().isArray()) {
                            val = JsonUtil.toJson(rtn);
                            fieldEle = recordEle.addElement(fieldName).addAttribute("type", "isArray");
                            fieldEle.addText(val);
                        } else if (rtn instanceof Map) {
                            val = JsonUtil.toJson(rtn);
                            fieldEle = recordEle.addElement(fieldName).addAttribute("type", "isMap");
                            fieldEle.addText(val);
                        } else if (rtn instanceof Date) {
                            val = ((Date) rtn).getTime() + "";
                            fieldEle = recordEle.addElement(fieldName);
                            fieldEle.addText(val);
                        } else if (rtn instanceof Text) {
                            Text vt = (Text) rtn;
                            if (vt.getValue() != null) {
                                fieldEle = recordEle.addElement(fieldName);
                                fieldEle.addText(vt.getValue());
                            }
                        } else {
                            val = rtn.toString();
                            fieldEle = recordEle.addElement(fieldName);
                            fieldEle.addText(val);
                        }
                    }
                }
            }
        }
        return doc.asXML();
    }

    @Override
    public void exportTable(ExportBuffer buffer, Long[] ids, Map<String, Integer> tables,
                                  boolean exported) {
        // When this table is not part of the export, its entry is removed from tables and no
        // records are filtered.
        if (!exported) {
            // 新配置中没有本表,就移除本表记录
            tables.remove(tableClassName);
        } else {
            // 按属性筛选记录
            Map<String, String> pairs = new HashMap<String, String>();
            // The three property names are mapped to null and passed, with a null ids argument, to
            // filterRecords.
            pairs.put("system.property.owner", null);
            pairs.put("system.property.publickey", null);
            pairs.put("system.property.smtpPassword", null);
            filterRecords(buffer, null, tables, pairs);
        }
    }

    // 系统配置表
    @Override
    public void importTable(String xml, Long id, Map<String, Map<Long, Long>> newIds) {
        List<?> records = parseRecords(xml);
        // On a null or empty parse result the method returns at once, and init is then not called
        // either.
        if (records == null || records.isEmpty()) {
            return;
        }
        ConfigBuilder configVals = appContext.getSpiderConfig();
        SystemConfigTable config;
        for (Object record : records) {
            // Each record must be a SystemConfigTable with a non-null name, or the cast or the
            // equals call throws.
            config = (SystemConfigTable) record;
            // Owner, public key, SMTP password and id properties are never written to the spider
            // config.
            if (config.getName().equals("system.property.owner")
                    || config.getName().equals("system.property.publickey")
                    || config.getName().equals("system.property.smtpPassword")
                    || config.getName().equals("system.property.id")) {
                continue;
            }
            // Records whose Text is null are skipped. A Text with a null inner value is still
            // passed to setProperty.
            if (config.getValue() != null) {
                configVals.setProperty(config.getName(), config.getValue().getValue());
            }
        }
        // init runs once, after every record has been written, not once per record.
        appContext.getSystemConfig().init();
    }
}
