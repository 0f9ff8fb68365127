// Stand-in for the host platform: saves records to the in-memory record store.
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.RecordStore;

public class SaveServiceHelper {

    public static void update(DynamicObject record) {
        RecordStore.update(record);
    }
}
