// Stand-in for the host platform: queries plain rows from the in-memory record store.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.RecordStore;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {

    /**
     * One row per matching record, or per row of its entry when entry fields are listed;
     * "a.b as c" reads field b of the reference or entry a into column c.
     */
    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters) {
        DynamicObjectCollection rows = new DynamicObjectCollection();
        String[] fields = selectFields.split(",");
        for (DynamicObject record : RecordStore.find(entityName, filters)) {
            List<DynamicObject> entryRows = Collections.singletonList(null);
            for (String field : fields) {
                Object value = record.get(field.trim().split("\\.")[0]);
                if (value instanceof DynamicObjectCollection) {
                    entryRows = (DynamicObjectCollection) value;
                }
            }
            for (DynamicObject entryRow : entryRows) {
                DynamicObject row = new DynamicObject(null);
                for (String field : fields) {
                    String[] pathAlias = field.trim().split("\\s+as\\s+");
                    String[] path = pathAlias[0].split("\\.");
                    Object value = record.get(path[0]);
                    if (path.length > 1) {
                        DynamicObject owner = value instanceof DynamicObjectCollection ? entryRow : (DynamicObject) value;
                        value = owner == null ? null : owner.get(path[1]);
                    }
                    row.put(pathAlias[pathAlias.length - 1], value);
                }
                rows.add(row);
            }
        }
        return rows;
    }

    public static boolean exists(String entityName, QFilter[] filters) {
        return !RecordStore.find(entityName, filters).isEmpty();
    }

    /** The ids of at most limit matching records, in stored order. */
    public static List<Object> queryPrimaryKeys(String entityName, QFilter[] filters, String orderBy, int limit) {
        List<Object> ids = new ArrayList<>();
        for (DynamicObject record : RecordStore.find(entityName, filters)) {
            if (ids.size() < limit) {
                ids.add(record.get("id"));
            }
        }
        return ids;
    }
}
