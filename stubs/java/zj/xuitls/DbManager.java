// Stand-in for xUtils3's DbManager (the zj.xuitls fork, not served here): one SQLite database
// opened from a DaoConfig; saves and deletes @Table entities, creating their table on first use.
package zj.xuitls;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import zj.xuitls.db.annotation.Column;
import zj.xuitls.db.table.TableEntity;
import zj.xuitls.ex.DbException;

public class DbManager {
    private final SQLiteDatabase database;
    private final DaoConfig daoConfig;
    private final Map<Class<?>, TableEntity<?>> tables = new HashMap<>();

    DbManager(Context context, DaoConfig daoConfig) throws DbException {
        this.daoConfig = daoConfig;
        try {
            database = context.openOrCreateDatabase(daoConfig.dbName, Context.MODE_PRIVATE, null);
            int oldVersion = database.getVersion();
            if (oldVersion != daoConfig.dbVersion) {
                // xUtils drops the database's tables when the version changes and no upgrade
                // listener is set; this stub only sets the new version and keeps every table.
                if (oldVersion != 0 && daoConfig.dbUpgradeListener != null) {
                    daoConfig.dbUpgradeListener.onUpgrade(this, oldVersion, daoConfig.dbVersion);
                }
                database.setVersion(daoConfig.dbVersion);
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        if (daoConfig.dbOpenListener != null) {
            daoConfig.dbOpenListener.onDbOpened(this);
        }
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /** Inserts the entity and writes the generated id back into its autoGen id field. */
    public void save(Object entity) throws DbException {
        // Unlike xUtils, whose save also takes a List and leaves the id to saveBindingId, this
        // stub saves one entity and writes the generated id back itself.
        TableEntity<?> table = table(entity.getClass());
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> e : table.getColumns().entrySet()) {
                Field field = e.getValue();
                if (field == table.getId() && field.getAnnotation(Column.class).autoGen()) {
                    continue;
                }
                Object value = field.get(entity);
                values.put(e.getKey(), value == null ? null : value instanceof Boolean ? ((Boolean) value ? "1" : "0") : value.toString());
            }
            if (daoConfig.allowTransaction) {
                database.beginTransaction();
            }
            try {
                long rowId = database.insertOrThrow(table.getName(), null, values);
                Field id = table.getId();
                if (id != null && id.getAnnotation(Column.class).autoGen()) {
                    if (id.getType() == long.class || id.getType() == Long.class) {
                        id.set(entity, rowId);
                    } else {
                        id.set(entity, (int) rowId);
                    }
                }
                if (daoConfig.allowTransaction) {
                    database.setTransactionSuccessful();
                }
            } finally {
                if (daoConfig.allowTransaction) {
                    database.endTransaction();
                }
            }
        } catch (IllegalAccessException | RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** Deletes the row whose id equals the entity's id. */
    public void delete(Object entity) throws DbException {
        TableEntity<?> table = table(entity.getClass());
        Field id = table.getId();
        if (id == null) {
            throw new DbException(table.getName() + " has no id column");
        }
        try {
            String idColumn = id.getAnnotation(Column.class).name();
            database.delete(table.getName(), "\"" + idColumn + "\" = ?", new String[]{String.valueOf(id.get(entity))});
        } catch (IllegalAccessException | RuntimeException e) {
            throw new DbException(e);
        }
    }

    private synchronized TableEntity<?> table(Class<?> entityType) throws DbException {
        TableEntity<?> table = tables.get(entityType);
        if (table != null) {
            return table;
        }
        try {
            table = new TableEntity<>(entityType);
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.getName()).append("\" (");
            String separator = "";
            for (Map.Entry<String, Field> e : table.getColumns().entrySet()) {
                Field field = e.getValue();
                Class<?> type = field.getType();
                sql.append(separator).append('"').append(e.getKey()).append("\" ");
                if (type == int.class || type == long.class || type == short.class || type == boolean.class
                        || type == Integer.class || type == Long.class || type == Short.class || type == Boolean.class) {
                    sql.append("INTEGER");
                } else if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
                    sql.append("REAL");
                } else {
                    // Any other field type gets TEXT here, while xUtils stores, for example, Date
                    // as INTEGER and byte[] as BLOB.
                    sql.append("TEXT");
                }
                if (field == table.getId()) {
                    sql.append(field.getAnnotation(Column.class).autoGen() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
                separator = ", ";
            }
            database.execSQL(sql.append(')').toString());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        tables.put(entityType, table);
        // xUtils calls this only when the table did not exist yet; here it runs the first time
        // each DbManager meets an entity type, even if the table was already in the database file.
        if (daoConfig.tableCreateListener != null) {
            daoConfig.tableCreateListener.onTableCreated(this, table);
        }
        return table;
    }

    public static class DaoConfig {
        private String dbName = "xUtils.db";
        private int dbVersion = 1;
        private boolean allowTransaction = true;
        private DbUpgradeListener dbUpgradeListener;
        private TableCreateListener tableCreateListener;
        private DbOpenListener dbOpenListener;

        public DaoConfig setDbName(String dbName) {
            this.dbName = dbName;
            return this;
        }

        public DaoConfig setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }

        public DaoConfig setAllowTransaction(boolean allowTransaction) {
            this.allowTransaction = allowTransaction;
            return this;
        }

        public DaoConfig setDbOpenListener(DbOpenListener dbOpenListener) {
            this.dbOpenListener = dbOpenListener;
            return this;
        }

        public DaoConfig setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
            this.dbUpgradeListener = dbUpgradeListener;
            return this;
        }

        public DaoConfig setTableCreateListener(TableCreateListener tableCreateListener) {
            this.tableCreateListener = tableCreateListener;
            return this;
        }
    }

    public interface DbUpgradeListener {
        void onUpgrade(DbManager db, int oldVersion, int newVersion);
    }

    public interface DbOpenListener {
        void onDbOpened(DbManager db);
    }

    public interface TableCreateListener {
        void onTableCreated(DbManager db, TableEntity<?> table);
    }
}
