// Stand-in for the host platform: the database, records by entity name kept in memory.
package kd.bos.orm;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public class RecordStore {

    private static final Map<String, List<DynamicObject>> ENTITIES = new HashMap<>();

    /**
     * Replaces all records with those of {"entity": [record, ...]}: a nested object is a
     * referenced record, an array of objects an entry.
     */
    public static synchronized void load(JSONObject records) {
        ENTITIES.clear();
        records.forEach((entity, list) -> {
            List<DynamicObject> stored = new ArrayList<>();
            for (Object record : (List<?>) list) {
                stored.add((DynamicObject) copy(record, entity));
            }
            ENTITIES.put(entity, stored);
        });
    }

    /** Copies of the records of the entity that match all filters (all when filters is null). */
    public static synchronized List<DynamicObject> find(String entity, QFilter[] filters) {
        List<DynamicObject> found = new ArrayList<>();
        for (DynamicObject record : ENTITIES.getOrDefault(entity, new ArrayList<>())) {
            boolean matches = true;
            for (QFilter filter : filters == null ? new QFilter[0] : filters) {
                matches &= filter.test(record);
            }
            if (matches) {
                found.add((DynamicObject) copy(record, entity));
            }
        }
        return found;
    }

    /** Writes the record over the stored one of its entity with the same id. */
    public static synchronized void update(DynamicObject record) {
        List<DynamicObject> stored = ENTITIES.get(record.getEntityName());
        for (int i = 0; stored != null && i < stored.size(); i++) {
            if (stored.get(i).getString("id").equals(record.getString("id"))) {
                stored.set(i, (DynamicObject) copy(record, record.getEntityName()));
                return;
            }
        }
        throw new IllegalArgumentException("no stored record to update: " + record);
    }

    private static Object copy(Object value, String entity) {
        if (value instanceof Map) {
            DynamicObject record = new DynamicObject(entity);
            ((Map<?, ?>) value).forEach((name, field) -> record.put(name.toString(), copy(field, null)));
            return record;
        }
        if (value instanceof List) {
            DynamicObjectCollection rows = new DynamicObjectCollection();
            for (Object row : (List<?>) value) {
                rows.add((DynamicObject) copy(row, null));
            }
            return rows;
        }
        return value;
    }
}
