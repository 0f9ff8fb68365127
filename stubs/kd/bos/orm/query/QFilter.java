// Stand-in for the host platform: an equality filter on one property.
package kd.bos.orm.query;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

    private final String property;
    private final Object value;

    public QFilter(String property, String cp, Object value) {
        // Only "=" passes here; the platform's QFilter takes other comparisons too.
        if (!"=".equals(cp)) {
            throw new IllegalArgumentException("unsupported compare type: " + cp);
        }
        this.property = property;
        this.value = value;
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    public boolean test(DynamicObject record) {
        Object field = record.get(property);
        return field != null && field.toString().equals(String.valueOf(value));
    }
}
