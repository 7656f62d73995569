// Stand-in for LitePal (org.litepal, not served by the registry): only the members the app calls.
// A model is a LitePalSupport subclass; its table takes the class's simple name and one column a
// non-static field (text, integer or real). Rows are kept for real in an SQLite database through
// android.database.sqlite, with every value passed as a parameter.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.litepal.crud.LitePalSupport;
import org.litepal.crud.async.FindMultiExecutor;

public class LitePal {
    private static Context context;
    private static SQLiteDatabase database;
    private static final Set<String> tables = new HashSet<>();
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        database = null;
        tables.clear();
    }

    private static synchronized SQLiteDatabase db(Class<?> model) {
        if (database == null) {
            if (context == null) throw new IllegalStateException("LitePal.initialize(context) was not called");
            // This stub always uses a database file named litepal.db, whereas LitePal takes the
            // database name and version from litepal.xml.
            database = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("litepal.db"), null);
        }
        String table = model.getSimpleName().toLowerCase();
        // Each model's table is created here on its first use in the process. LitePal instead
        // creates and upgrades tables from the mapping list in litepal.xml. Because this uses
        // CREATE TABLE IF NOT EXISTS, a field added to a model later never gets a column.
        if (tables.add(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields(model)) sql.append(", ").append(f.getName().toLowerCase()).append(' ').append(sqlType(f.getType()));
            database.execSQL(sql.append(')').toString());
        }
        return database;
    }

    private static List<Field> fields(Class<?> model) {
        List<Field> out = new ArrayList<>();
        for (Class<?> c = model; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields())
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers()) && sqlType(f.getType()) != null) {
                    f.setAccessible(true);
                    out.add(f);
                }
        return out;
    }

    /**
     * Fields of other types, such as java.util.Date or byte[], get null here and are left out of
     * the table. LitePal stores Date fields.
     */
    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == int.class || t == long.class || t == short.class || t == boolean.class || t == Integer.class || t == Long.class || t == Boolean.class) return "INTEGER";
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) return "REAL";
        return null;
    }

    public static <T extends LitePalSupport> boolean saveAll(Collection<T> models) {
        if (models == null || models.isEmpty()) return true;
        SQLiteDatabase db = db(models.iterator().next().getClass());
        db.beginTransaction();
        try {
            for (T m : models) {
                ContentValues values = new ContentValues();
                for (Field f : fields(m.getClass())) {
                    Object v = f.get(m);
                    String col = f.getName().toLowerCase();
                    if (v == null) values.putNull(col);
                    else if (v instanceof Boolean) values.put(col, (Boolean) v ? 1 : 0);
                    else if (v instanceof Number && sqlType(f.getType()).equals("REAL")) values.put(col, ((Number) v).doubleValue());
                    else if (v instanceof Number) values.put(col, ((Number) v).longValue());
                    else values.put(col, v.toString());
                }
                // Every model is inserted as a new row, even one that was saved before. LitePal's
                // saveAll updates models that are already saved.
                m.baseObjId = db.insert(m.getClass().getSimpleName().toLowerCase(), null, values);
            }
            db.setTransactionSuccessful();
            return true;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            db.endTransaction();
        }
    }

    public static <T> List<T> findAll(Class<T> model) {
        List<T> out = new ArrayList<>();
        try (Cursor c = db(model).query(model.getSimpleName().toLowerCase(), null, null, null, null, null, "id")) {
            Constructor<T> ctor = model.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (c.moveToNext()) {
                T m = ctor.newInstance();
                for (Field f : fields(model)) {
                    int i = c.getColumnIndex(f.getName().toLowerCase());
                    if (c.isNull(i)) continue;
                    Class<?> t = f.getType();
                    if (t == String.class) f.set(m, c.getString(i));
                    else if (t == int.class || t == Integer.class) f.set(m, c.getInt(i));
                    else if (t == long.class || t == Long.class) f.set(m, c.getLong(i));
                    else if (t == short.class) f.set(m, c.getShort(i));
                    else if (t == boolean.class || t == Boolean.class) f.set(m, c.getInt(i) != 0);
                    else if (t == float.class || t == Float.class) f.set(m, c.getFloat(i));
                    else f.set(m, c.getDouble(i));
                }
                if (m instanceof LitePalSupport) ((LitePalSupport) m).baseObjId = c.getLong(c.getColumnIndex("id"));
                out.add(m);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return out;
    }

    /** Runs the query on a worker thread; the listener gets the rows on the main thread. */
    public static <T> FindMultiExecutor<T> findAllAsync(final Class<T> model) {
        final FindMultiExecutor<T> executorHolder = new FindMultiExecutor<>();
        executor.submit(() -> {
            final List<T> rows = findAll(model);
            handler.post(() -> executorHolder.finish(rows));
        });
        return executorHolder;
    }

    public static int deleteAll(Class<?> model, String... conditions) {
        String where = conditions != null && conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions != null && conditions.length > 1 ? java.util.Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return db(model).delete(model.getSimpleName().toLowerCase(), where, args);
    }
}
