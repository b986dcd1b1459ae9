/*
 * Fills the device address book with generated contacts, or deletes all raw contacts. The insert
 * button builds a list from the number typed in and hands it to InsertContactsTask. That task runs
 * insertContacts off the main thread behind a loading dialog and reports failure through the
 * insertFailed flag. The delete button runs its delete directly on the main thread and shows how
 * many rows were removed.
 */
package cn.lanmeto.god.activity;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.widget.EditText;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.Contacts;

import com.melnodex.utils.ShowMessage;
import com.melnodex.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OperationContactsActivity extends BaseActivity implements View.OnClickListener {
	private EditText numberInput;
	private Context context ;
	/**
	 * Cleared at the start of each insert task, set by insertContacts when the batch throws, and
	 * returned as the task result.
	 */
	private volatile boolean insertFailed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this ;
		setContentView(R.layout.activity_operation_contacts);
		numberInput = (EditText) this.findViewById(R.id.et_number);
		this.findViewById(R.id.tv_insert).setOnClickListener(this);
		this.findViewById(R.id.tv_del).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.tv_insert){
			List<Contacts> list;
			try {
				list =buildContacts();
			} catch (NumberFormatException e) {
				ShowMessage.ShowToast(context,"请输入有效的数字");
				return;
			}
			new InsertContactsTask(list).execute();
		}
		else if(v.getId()==R.id.tv_del){
			this.deleteAllContacts();
		}
	}

	/**
	 * An empty field means 500 contacts, and non-numeric text throws NumberFormatException, which
	 * onClick catches. Each number is "1380000000" followed by 500 % i, so i=3 gives "13800000002"
	 * and i=500 gives "13800000000", and numbers repeat. A count of zero or less gives an empty
	 * list.
	 */
	public  List<Contacts> buildContacts() {
		String sNumber =numberInput.getText().toString();
		int num =500 ;
		if(!StringUtils.isEmpty(sNumber)){
			num =Integer.valueOf(sNumber).intValue();
		}
		List<Contacts> list = new ArrayList<Contacts>();
		for (int i = 1; i < num+1 ; i++) {
			Contacts c =new Contacts();
			String tel ="1380000000"+500%i ;
			c.setOriginPhoneNumber(tel);
			c.setName("张三:"+tel);
			list.add(c);
		}
		return list;
	}

	/**
	 * delete the raw_contacts table(contacts and phone number are dependent on
	 * contact_id in other table,so i delete the data of raw_contacts) to delete
	 * contacts
	 */
	public  void deleteAllContacts() {
		Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
		// The selection "_id!=-1" matches every row, so each raw contact is removed; the returned
		// row count is shown.
		int i = getContentResolver().delete(uri, "_id!=-1", null);
		ShowMessage.ShowToast(context,"为您删除了" + i);
	}

	/**
	 * 批量新增
	 * 
	 * @param conts
	 */
	public void insertContacts(List<Contacts> conts) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		for (Contacts cont : conts) {
			// Index that the raw-contact insert will have in ops. Each contact adds three
			// operations, so the second contact's raw insert sits at index 3, and both data rows
			// use that index as a back reference to receive the new raw contact id.
			int rawContactId = ops.size();
			// The account type and name are null. withYieldAllowed lets the provider commit a
			// large batch in smaller transactions between operations.
			ops.add(ContentProviderOperation
					.newInsert(RawContacts.CONTENT_URI)
					.withValue(RawContacts.ACCOUNT_TYPE, null)
					.withValue(RawContacts.ACCOUNT_NAME, null)
					.withYieldAllowed(true).build());
			ops.add(ContentProviderOperation
					.newInsert(Data.CONTENT_URI)
					.withValueBackReference(Data.RAW_CONTACT_ID, rawContactId)
					.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
					.withValue(StructuredName.DISPLAY_NAME, cont.getName())
					.withYieldAllowed(true).build());
			ops.add(ContentProviderOperation
					.newInsert(Data.CONTENT_URI)
					.withValueBackReference(Data.RAW_CONTACT_ID, rawContactId)
					.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
					.withValue(Phone.NUMBER, cont.getOriginPhoneNumber())
					.withValue(Phone.TYPE, Phone.TYPE_MOBILE)
					.withValue(Phone.LABEL, "")
					.withYieldAllowed(true).build());
		}
		
		if(ops!=null){
			try {
				// All inserts go in one batch. A failure is printed to the log and reported to
				// the user when loading ends.
				context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
			} catch (RemoteException e) {
				e.printStackTrace();
				insertFailed = true;
			} catch (OperationApplicationException e) {
				e.printStackTrace();
				insertFailed = true;
			}
		}
	}

	/**
	 * Untyped AsyncTask; its result object is the Boolean insertFailed, checked in onPostExecute.
	 */
	private class InsertContactsTask extends AsyncTask {
		List<Contacts> contacts;
		public InsertContactsTask(List<Contacts> contacts) {
			this.contacts  = contacts ;
		}

		@Override
		protected void onPreExecute() {
			showLoadingDialog();
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Reset first so a failure from an earlier run is not reported again.
			insertFailed = false;
			insertContacts(contacts);
			return insertFailed;
		}

		@Override
		protected void onPostExecute(Object o) {
			dismissProgressDialog();
			// Boolean.TRUE.equals compares the untyped Object result without a cast.
			if (Boolean.TRUE.equals(o)) {
				ShowMessage.ShowToast(context,"新增联系人失败");
			}
			super.onPostExecute(o);
		}
	}
}
