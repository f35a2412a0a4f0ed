/*
 * Tests the index field editor reached through the submit button of item details, on top of the
 * logged-in home screen and captured item from LoggedInScreens. openFields taps submit, builds the
 * editor from the intent it started and lets a second of main-looper time pass so the field rows
 * are built; input returns the value control of a row; done taps Done and idles the same way. The
 * tests check the controls made for the served Invoice type, the required-field check and the
 * upload that follows, values kept across Back, and a number refused when it is below its minimum.
 * addReceiptFields edits the served Receipt.json before the type is used.
 */
package com.cyvaren.mobilecapture.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.cyvaren.kmc.klo.logistics.data.Document;
import com.cyvaren.mobilecapture.DatabaseManager;
import com.cyvaren.mobilecapture.DocumentProcessorTest;
import com.cyvaren.mobilecapture.ImageStorageManager;
import com.cyvaren.mobilecapture.R;
import com.cyvaren.mobilecapture.utilities.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The index fields of an item, edited from its details and submitted to the capture-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IndexFieldsTest extends LoggedInScreens {
    /**
     * Intent of the editor opened last, kept so its result can be handed back to details.
     */
    Intent editIntent;

    /** The fields screen the submit button opens, once its fields are built. */
    EditFieldsActivity openFields() throws Exception {
        details.findViewById(R.id.rl_submit_layout).performClick();
        editIntent = started(details, EditFieldsActivity.class);
        EditFieldsActivity fields = Robolectric.buildActivity(EditFieldsActivity.class, editIntent).setup().get();
        // Idling for a second also runs main-looper tasks posted with a delay, not only those due
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return fields;
    }

    View input(EditFieldsActivity fields, int index) {
        // Each row under container holds its label at child 0 and its input control at child 1; a
        // later check reads a label this way.
        return ((ViewGroup) ((ViewGroup) fields.findViewById(R.id.container)).getChildAt(index)).getChildAt(1);
    }

    void done(EditFieldsActivity fields) {
        fields.findViewById(R.id.btn_fields_edit_done).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void fieldsGetTheirControlsRequiredOnesAreEnforcedAndTheItemIsSubmitted() throws Exception {
        openDetails("Invoice");
        EditFieldsActivity fields = openFields();
        EditText number = (EditText) input(fields, 0);
        EditText amount = (EditText) input(fields, 1);
        // The Amount row accepts decimals, as the value 12.5 typed later needs.
        assertTrue((amount.getInputType() & InputType.TYPE_NUMBER_FLAG_DECIMAL) != 0);
        assertTrue(input(fields, 2) instanceof Spinner);
        assertTrue(input(fields, 3) instanceof EditText);
        // The fifth row is in the layout but hidden.
        assertEquals(View.GONE, ((ViewGroup) fields.findViewById(R.id.container)).getChildAt(4).getVisibility());

        // A required field left empty keeps the screen open with the server's message.
        amount.setText("12.5");
        // Only Amount is filled, so the empty number in row 0 makes the screen stay open and show
        // the required-fields message in a dialog.
        done(fields);
        assertFalse(fields.isFinishing());
        assertEquals(context.getString(R.string.toast_error_required_fields_empty),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_dialog_message)).getText().toString());
        // Dismissed so that the next getLatestDialog call does not find this dialog again.
        ShadowDialog.getLatestDialog().dismiss();

        number.setText("INV-7");
        done(fields);
        assertTrue(fields.isFinishing());
        // Handing the result to details makes it start SubmitDocument, which is built from that
        // intent.
        shadowOf(details).receiveResult(editIntent, shadowOf(fields).getResultCode(), shadowOf(fields).getResultIntent());
        SubmitDocument submit = Robolectric.buildActivity(SubmitDocument.class, started(details, SubmitDocument.class)).setup().get();
        DocumentProcessorTest.await(submit::isFinishing);
        // Takes the first folder in jobs: the upload must have left a complete marker and exactly
        // one file named page-1 with some extension.
        File job = jobs.listFiles()[0];
        assertTrue(java.util.Arrays.toString(job.list()), new File(job, "complete").exists() && job.list((dir, name) -> name.startsWith("page-1.")).length == 1);
        String values = new String(Files.readAllBytes(new File(job, "fields.properties").toPath()));
        // Currency=USD is never typed, so it has to come from the served type.
        assertTrue(values, values.contains("InvoiceNumber=INV-7") && values.contains("Amount=12.5") && values.contains("Currency=USD"));
        // Delivering the submit result with no intent closes details, and the item leaves the
        // pending list.
        shadowOf(details).receiveResult(new Intent(details, SubmitDocument.class), shadowOf(submit).getResultCode(), null);
        assertTrue(details.isFinishing());
        assertTrue(home.getPendingItems().isEmpty());
    }

    /** Adds the given field types, as JSON, after the last one of the served Receipt type. */
    private void addReceiptFields(String fieldTypes) throws Exception {
        File receipt = new File(data, "document-types/Receipt.json");
        // Replaces every occurrence of "true"} in the file with itself followed by a comma and the
        // new field types, not only the last one. For example, ..."true"}] becomes
        // ..."true"},{...}]. A file without that text is written back unchanged.
        Files.write(receipt.toPath(), new String(Files.readAllBytes(receipt.toPath())).replace("\"true\"}", "\"true\"}," + fieldTypes).getBytes());
    }

    @Test
    public void backKeepsEnteredValuesNumbersOnTheirBoundsAndASwitchedOffBooleanIsShownOff() throws Exception {
        // Nights has no bounds and Pieces allows 1 to 50; they land after the served rows, at
        // positions 3 and 4.
        addReceiptFields("{\"name\": \"Nights\", \"dataType\": \"INT\"}, {\"name\": \"Pieces\", \"dataType\": \"INT\", \"min\": \"1\", \"max\": \"50\"}");
        openDetails("Receipt");
        EditFieldsActivity fields = openFields();
        ((EditText) input(fields, 0)).setText("Corner shop");
        assertEquals("Reimbursable", ((TextView) ((ViewGroup) input(fields, 2).getParent()).getChildAt(0)).getText().toString());
        // The served Reimbursable switch starts on and is turned off, so the check after reopening
        // shows whether the off state was kept.
        assertTrue(((SwitchCompat) input(fields, 2)).isChecked());
        ((SwitchCompat) input(fields, 2)).setChecked(false);
        ((EditText) input(fields, 3)).setText("3");
        ((EditText) input(fields, 4)).setText("50");
        fields.onBackPressed();

        // Opens the editor again from the same details screen, after Back closed the earlier one.
        fields = openFields();
        assertEquals("Corner shop", ((EditText) input(fields, 0)).getText().toString());
        assertFalse(((SwitchCompat) input(fields, 2)).isChecked());
        assertEquals("3", ((EditText) input(fields, 3)).getText().toString());
        assertEquals("50", ((EditText) input(fields, 4)).getText().toString());
    }

    @Test
    public void aNumberAboveNineCanBeTypedDigitByDigitButDoneRefusesOneBelowTheMinimum() throws Exception {
        // Guests allows 10 to 100 and becomes row 3.
        addReceiptFields("{\"name\": \"Guests\", \"dataType\": \"INT\", \"displayName\": \"Guests\", \"min\": \"10\", \"max\": \"100\"}");
        openDetails("Receipt");
        EditFieldsActivity fields = openFields();
        ((EditText) input(fields, 0)).setText("Corner shop");
        EditText guests = (EditText) input(fields, 3);
        assertTrue(guests.requestFocus());
        // Appending one digit at a time leaves 2, which is below 10, for a moment; the check shows
        // that this partial value is not rejected while typing.
        guests.append("2");
        guests.append("5");
        assertEquals("25", guests.getText().toString());

        guests.setText("");
        guests.append("5");
        // A lone 5 is below the minimum, so Done keeps the screen open.
        done(fields);
        assertFalse(fields.isFinishing());
        // The message is built from the display name and both bounds: "Guests <between> 10 <and>
        // 100.".
        assertEquals("Guests " + context.getString(R.string.progress_msg_values_between) + " 10 " + context.getString(R.string.lbl_and) + " 100.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_dialog_message)).getText().toString());
        Document saved = (Document) ImageStorageManager.getInstance(context).deserialize(DatabaseManager.getInstance().getItemEntity().getItemSerializedData());
        // The item's serialized document must not have taken 5 as the value of field 3.
        assertFalse("5".equals(saved.getFields().get(3).getValue()));
    }
}
