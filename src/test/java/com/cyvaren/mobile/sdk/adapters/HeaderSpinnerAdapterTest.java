/*
 * Tests HeaderSpinnerAdapter, which puts a header row before the rows of a wrapped ArrayAdapter.
 * The header sits at position 0 with a null item, an id of -1 and no selection, and every row
 * moves down by one.
 */
package com.cyvaren.mobile.sdk.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeaderSpinnerAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void headerComesFirstAndShiftsTheRows() {
        ArrayAdapter<String> rows = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
                Arrays.asList("Invoice", "Receipt"));
        // The header layout is passed separately from the rows' own layout.
        HeaderSpinnerAdapter adapter = new HeaderSpinnerAdapter(rows, android.R.layout.simple_list_item_2, context);

        // Two rows plus the header make three.
        assertEquals(3, adapter.getCount());
        assertNull(adapter.getItem(0));
        // Position 2 maps to row 1 of the wrapped adapter.
        assertEquals("Receipt", adapter.getItem(2));
        assertEquals(-1, adapter.getItemId(0));
        assertFalse(adapter.isEnabled(0));
        assertTrue(adapter.isEnabled(1));
        FrameLayout parent = new FrameLayout(context);
        // The view at position 1 is the wrapped adapter's view for row 0.
        assertEquals("Invoice", ((TextView) adapter.getView(1, null, parent)).getText().toString());
        // without a drop-down header layout the header row of the drop-down is an empty view
        assertEquals(android.view.View.class, adapter.getDropDownView(0, null, parent).getClass());
    }

    @Test
    public void emptyListHasNoHeaderRow() {
        ArrayAdapter<String> rows = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        // With no rows there is no header either: the count is 0, not 1.
        assertEquals(0, new HeaderSpinnerAdapter(rows, android.R.layout.simple_list_item_2, context).getCount());
    }
}
