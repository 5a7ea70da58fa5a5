/*
 * Checks two DataProcessing helpers on lists of a small Row type. replace turns null String fields
 * into empty strings, also in rows held in a nested list field, and delete removes every element
 * that has a null field.
 */
package com.valrabex.wrapper.core.model;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataProcessingTest {

    static class Row {
        String name;
        String note;
        ArrayList<Row> rows = new ArrayList<>();

        Row(String name, String note) {
            this.name = name;
            this.note = note;
        }
    }

    @Test
    public void replaceFillsNullStringsAlsoInNestedLists() {
        Row child = new Row(null, "c");
        Row top = new Row("t", null);
        top.rows.add(child);
        DataProcessing.replace(new ArrayList<>(Arrays.asList(top)));
        assertEquals("t", top.name);
        assertEquals("", top.note);
        assertEquals("", child.name);
        assertEquals("c", child.note);
    }

    @Test
    public void deleteRemovesEveryElementWithANullField() {
        Row a = new Row("a", "1");
        Row b = new Row("b", null);
        Row c = new Row("c", "3");
        Row d = new Row(null, "4");
        // b and d hold their null in different fields, and c directly follows b, so the expected
        // [a, c] also shows that removal keeps order and skips no element.
        List<Row> list = new ArrayList<>(Arrays.asList(a, b, c, d));
        DataProcessing.delete(list);
        assertEquals(Arrays.asList(a, c), list);
    }
}
