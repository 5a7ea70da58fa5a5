// Stand-in for xUtils3's TableEntity (the zj.xuitls fork, not served here): the @Table name and
// the @Column fields of an entity class.
package zj.xuitls.db.table;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import zj.xuitls.db.annotation.Column;
import zj.xuitls.db.annotation.Table;

public final class TableEntity<T> {
    private final String name;
    private final Map<String, Field> columns = new LinkedHashMap<>();
    private Field id;

    public TableEntity(Class<T> entityType) {
        Table table = entityType.getAnnotation(Table.class);
        if (table == null) {
            throw new IllegalArgumentException(entityType.getName() + " has no @Table");
        }
        name = table.name();
        for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null) {
                    continue;
                }
                field.setAccessible(true);
                columns.put(column.name(), field);
                if (column.isId()) {
                    id = field;
                }
            }
        }
    }

    public String getName() {
        return name;
    }

    /** Column name to field, id included. */
    public Map<String, Field> getColumns() {
        return columns;
    }

    /** The id field, or null. */
    public Field getId() {
        return id;
    }
}
