// Stand-in for the host platform: loads records from the in-memory record store.
package kd.bos.servicehelper;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.RecordStore;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {

    /** A copy of the first matching record, holding only the listed fields, or null. */
    public static DynamicObject loadSingle(String entityName, String selectProperties, QFilter[] filters) {
        DynamicObject record = loadSingle(entityName, filters);
        if (record != null) {
            TreeSet<String> fields = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
            fields.addAll(Arrays.asList(selectProperties.split("\\s*,\\s*")));
            record.keySet().retainAll(fields);
        }
        return record;
    }

    /** A copy of the first matching record, with its references and entries, or null. */
    public static DynamicObject loadSingle(String entityName, QFilter[] filters) {
        List<DynamicObject> found = RecordStore.find(entityName, filters);
        return found.isEmpty() ? null : found.get(0);
    }

    public static DynamicObject loadSingleFromCache(String entityName, QFilter[] filters) {
        return loadSingle(entityName, filters);
    }
}
