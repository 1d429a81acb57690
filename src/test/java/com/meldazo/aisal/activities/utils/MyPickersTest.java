/*
 * Robolectric tests of the picker activities, each built from an Intent with extras, driven by
 * taps or a menu item, and checked by assertResult to finish with RESULT_OK and the chosen string.
 * multi builds the MyPickerStringMultiValueKey picker over ids a, b and c, with b invalid. row and
 * assertChecks read the list again on every call, since each tap rebuilds its rows.
 */
package com.meldazo.aisal.activities.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldazo.aisal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** The pickers: what each shows from its extras and the string it hands back. */
@RunWith(RobolectricTestRunner.class)
public class MyPickersTest {

    @Test
    public void eachPickerReturnsTheChosenString() {
        Intent one = new Intent(RuntimeEnvironment.getApplication(), MyPickerOneLineString.class)
                .putExtra(MyPickerOneLineString.BUNDLE_KEY_TITLE_STRING, "Nome")
                .putExtra(MyPickerOneLineString.BUNDLE_KEY_STARTING_VALUE, "Mario");
        Activity a = Robolectric.buildActivity(MyPickerOneLineString.class, one).setup().get();
        assertEquals("Nome", ((TextView) a.findViewById(R.id.my_picker_title)).getText().toString());
        EditText field = a.findViewById(R.id.my_picker_string);
        assertEquals("Mario", field.getText().toString());
        // setText replaces the starting value, so the save hands back only the new text.
        field.setText("Maria");
        a.findViewById(R.id.my_picker_save_button).performClick();
        assertResult(a, "Maria");

        Intent text = new Intent(RuntimeEnvironment.getApplication(), MyPickerString.class)
                .putExtra(MyPickerString.BUNDLE_KEY_STARTING_VALUE, "prima riga");
        a = Robolectric.buildActivity(MyPickerString.class, text).setup().get();
        ((EditText) a.findViewById(R.id.my_picker_string)).append("\nseconda riga");
        // The menu item with id 999 ends this picker, as the result shows, returning the field's
        // full text with its line break.
        Shadows.shadowOf(a).clickMenuItem(999);
        assertResult(a, "prima riga\nseconda riga");

        // In single selection, tapping row 2 moves the checkmark from a to c rather than adding
        // it.
        a = multi(false, "a");
        assertChecks(a, "a");
        row(a, 2).performClick();
        assertChecks(a, "c");
        a.findViewById(R.id.my_picker_save_button).performClick();
        assertResult(a, "c");

        // every extra is optional: without the ids the list is empty
        Intent noIds = new Intent(RuntimeEnvironment.getApplication(), MyPickerStringMultiValueKey.class)
                .putExtra(MyPickerStringMultiValueKey.BUNDLE_KEY_SELECTED_ID, "a");
        a = Robolectric.buildActivity(MyPickerStringMultiValueKey.class, noIds).setup().get();
        assertEquals(0, ((LinearLayout) a.findViewById(R.id.my_table_section_table)).getChildCount());
        a.findViewById(R.id.my_picker_save_button).performClick();
        assertResult(a, "a");
    }

    @Test
    public void multiChoiceTogglesIdsInACommaListAndKeepsInvalidIdsSelectable() {
        // The selected string is a comma list, so "a,c" checks the first and third rows.
        Activity a = multi(true, "a,c");
        assertChecks(a, "ac");
        // The invalid id b is drawn in dark gray, yet the next tap still selects it.
        assertEquals(Color.DKGRAY, ((TextView) row(a, 1).findViewById(R.id.my_table_row_label)).getCurrentTextColor());
        row(a, 1).performClick();
        assertChecks(a, "abc");
        // Tapping each checked row once clears every selection.
        for (int i : new int[]{0, 2, 1})
            row(a, i).performClick();
        assertChecks(a, "");
        // Selecting c and then a yields "c,a": the result lists ids in tap order, not row order.
        row(a, 2).performClick();
        row(a, 0).performClick();
        assertChecks(a, "ac");
        a.findViewById(R.id.my_picker_save_button).performClick();
        assertResult(a, "c,a");
    }

    private static Activity multi(boolean multiSelection, String selected) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyPickerStringMultiValueKey.class)
                .putExtra(MyPickerStringMultiValueKey.BUNDLE_KEY_IDS, new String[]{"a", "b", "c"})
                .putExtra(MyPickerStringMultiValueKey.BUNDLE_KEY_VALUES, new String[]{"Uno", "Due", "Tre"})
                .putExtra(MyPickerStringMultiValueKey.BUNDLE_KEY_IDS_INVALID, new String[]{"b"})
                .putExtra(MyPickerStringMultiValueKey.BUNDLE_KEY_SELECTED_ID, selected)
                .putExtra(MyPickerStringMultiValueKey.BUNDLE_KEY_MULTI_SELECTION_ENABLED, multiSelection);
        return Robolectric.buildActivity(MyPickerStringMultiValueKey.class, i).setup().get();
    }

    /** Row i of the list as shown now (each tap rebuilds the rows). */
    private static View row(Activity a, int i) {
        return ((LinearLayout) a.findViewById(R.id.my_table_section_table)).getChildAt(i);
    }

    /** The rows showing a checkmark, by id ("ac": the first and third). */
    private static void assertChecks(Activity a, String ids) {
        // Checks exactly three rows, mapped to "abc" by position, so it fits only lists built by
        // multi.
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 3; i++)
            if (row(a, i).findViewById(R.id.my_table_row_checkmark).getVisibility() == View.VISIBLE)
                shown.append("abc".charAt(i));
        assertEquals(ids, shown.toString());
    }

    private static void assertResult(Activity a, String expected) {
        ShadowActivity shadow = Shadows.shadowOf(a);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result key is the one from MyPickerOneLineString for every picker tested here.
        assertEquals(expected, shadow.getResultIntent().getStringExtra(MyPickerOneLineString.BUNDLE_RESULT_KEY_STRING));
    }
}
