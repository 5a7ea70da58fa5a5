/*
 * Uses reflection over each object's own declared fields to clean lists: delete drops elements
 * that have no declared fields or any field reading null, while replace and replaceObjectV write
 * an empty string into null fields and recurse into ArrayList field values. Inherited fields are
 * not visited, since only getDeclaredFields is read.
 */
package com.valrabex.wrapper.core.model;

import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DataProcessing {

    /**
     * 删除null
     */
    public static List<?> delete(List<?> data) {
        // Walks backwards so removing index j does not shift elements not yet visited; e.g. in a
        // list of three, removing index 2 leaves indices 0 and 1 where they were.
        for (int j = data.size() - 1; j >= 0; j--) {
            boolean isDel = false;
            Object object = data.get(j);
            Field[] fields = object.getClass().getDeclaredFields();
            if (fields.length == 0) {
                isDel = true;
            }
            for (int i = 0; i < fields.length; i++) {
                try {
                    String varName = fields[i].getName();
                    boolean accessFlag = fields[i].isAccessible();
                    fields[i].setAccessible(true);

                    // A field whose read throws is only logged and does not mark the element for
                    // removal.
                    Object value = fields[i].get(object);
                    if (value == null) {
                        isDel = true;
                        break;
                    }
                    Log.i("zhb", "varName==" + varName + "  value==" + value);
                    fields[i].setAccessible(accessFlag);
                } catch (Exception ee) {
                    Log.i("zhb", "varName==");
                }

            }
            if (isDel) {
                data.remove(j);
            }

        }
        return data;
    }

    /**
     * 把null转成“”
     */
    public static List<?> replace(List<?> data) {

        Log.i("zhb", "测试");
        for (int j = data.size() - 1; j >= 0; j--) {
            Object object = data.get(j);
            replaceObject(object);

        }
        return data;
    }

    public static Object replaceObjectV(Object object) {
        replaceObject(object);
        return object;
    }

    public static void replaceObject(Object object) {
        Field[] fields = object.getClass().getDeclaredFields();
        Object value;
        for (int i = 0; i < fields.length; i++) {
            try {
                fields[i].setAccessible(true);
                value = fields[i].get(object);
                if (value == null) {
                    // Setting a String into a field whose type cannot hold one throws, and the
                    // empty catch swallows it, so only String-compatible fields become empty.
                    fields[i].set(object, "");
                } else if (value instanceof ArrayList) {
                    ArrayList temp = (ArrayList) value;
                    for (int k = 0; k < temp.size(); k++) {
                        replaceObject(temp.get(k));
                    }
                }
            } catch (Exception ee) {
            }
        }
    }

}
