/*
 * Drives the contacts test screen: typing 3 and inserting applies a batch to the contacts
 * provider, and deleting removes the raw contacts. Robolectric's shadow content resolver records
 * applied batches, deleted URIs and delete statements, and the test reads those records.
 */
package cn.lanmeto.god.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;
import android.widget.EditText;

import cn.lanmeto.god.R;
import cn.lanmeto.god.Wait;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/** The contacts test screen inserts the number of contacts typed and deletes all raw contacts. */
@RunWith(RobolectricTestRunner.class)
public class OperationContactsActivityTest {

    @Test
    public void insertsTheTypedNumberOfContactsAndDeletesAllRawContacts() {
        OperationContactsActivity page = Robolectric.buildActivity(OperationContactsActivity.class).setup().get();
        ShadowContentResolver resolver = shadowOf(page.getContentResolver());
        ((EditText) page.findViewById(R.id.et_number)).setText("3");
        page.findViewById(R.id.tv_insert).performClick();
        // The wait lasts until the batch is recorded, in case the insert completes after the click
        // returns.
        Wait.until(() -> !resolver.getContentProviderOperations(ContactsContract.AUTHORITY).isEmpty());
        List<ContentProviderOperation> ops = resolver.getContentProviderOperations(ContactsContract.AUTHORITY);
        // Three contacts give nine operations in the recorded batch, the first one on the
        // raw-contacts URI.
        assertEquals(9, ops.size());
        assertEquals(ContactsContract.RawContacts.CONTENT_URI, ops.get(0).getUri());

        page.findViewById(R.id.tv_del).performClick();
        assertEquals("content://com.android.contacts/raw_contacts", resolver.getDeletedUris().get(0).toString());
        // The where clause _id!=-1 is how the delete selects every raw contact.
        assertEquals("_id!=-1", resolver.getDeleteStatements().get(0).getWhere());
        // The toast is only checked for its opening words, because the rest reports how many
        // contacts were deleted.
        assertEquals(true, ShadowToast.getTextOfLatestToast().startsWith("为您删除了"));
    }
}
