/*
 * Shows the phone's contacts that are registered with the service, grouped under a letter index,
 * and opens a friend score page for a tapped entry. Loading runs as a chain of callbacks.
 * onViewCreated asks for the contacts permission and startContactsLoad runs ContactsLoader.
 * onContactsChecked keeps the local list and starts RegisterContactsChecker, whose
 * requestRegisteredList callback sends ContactsRegisterRequest. onRegisteredResult then matches
 * the server list against the kept contacts, sorts the matches and fills the list view. A failed
 * or empty step ends in showEmptyTip; the loading dialog is cleared on each path after the load
 * has started.
 */
package cn.lanmeto.god.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.helper.ContactsRegisterRequest;
import cn.lanmeto.god.helper.RegisterContactsChecker;
import cn.lanmeto.god.activity.FriendScoreWebViewActivity;
import cn.lanmeto.god.adapter.RegisteredContactsAdapter;
import cn.lanmeto.god.bean.Contacts;
import cn.lanmeto.god.bean.PhoneBookBean;
import cn.lanmeto.god.utils.ContactsLoader;
import cn.lanmeto.god.utils.PinyinUtils;
import cn.lanmeto.god.views.LetterIndexView;
import cn.lanmeto.god.views.TitleBarView;

import com.melnodex.utils.ShowMessage;
import com.melnodex.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RegisteredContactsFragment extends BaseCheckPermissionsFragment
	implements View.OnClickListener, AdapterView.OnItemClickListener, RegisterContactsChecker.RegisterContactsCallback,
	ContactsRegisterRequest.ContactsRegisterCallback, ContactsLoader.ContactsLoadCallback {

	private ContactsLoader contactsLoader;

	private TextView centerLetterView;
	private ListView contactsListView;
	private LetterIndexView letterIndexView;
	private RegisteredContactsAdapter contactsAdapter;

	private TextView emptyTipView;

	/**
	 * Local contacts handed to onContactsChecked; matchRegisteredContacts reads this list later,
	 * so it must be set before onRegisteredResult runs.
	 */
	private List<Contacts> contactsList;

	public static RegisteredContactsFragment newInstance() {
		RegisteredContactsFragment fragment = new RegisteredContactsFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_register_contacts, null, false);

		initViews(view);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Runs after onCreateView, so initViews has already bound the views that the load
		// callbacks write to.
		loadContacts();
	}

	/*对通讯录进行分离筛选*/
	@Override
	public void onContactsChecked(List<Contacts> contactList) {
		// Callbacks can arrive after the fragment is detached, when getString and the views can no
		// longer be used, so they are dropped then.
		if (!isAdded()) { return; }

		if (contactList == null || contactList.size() == 0) {
			resetLoadingDialog();
			showEmptyTip(getString(R.string.empty_contacts));

			return;
		}

		// Kept so the server reply can be matched against these same objects, which
		// matchRegisteredContacts later updates in place.
		contactsList = contactList;
		RegisterContactsChecker contactsChecker = new RegisterContactsChecker(context, this);
		contactsChecker.check(contactList);
	}

	@Override
	public void requestRegisteredList(boolean isSpecialDevice, Object data) {
		// Both arguments are ignored; the request needs only the context and this fragment as its
		// callback.
		ContactsRegisterRequest contactsRegister = new ContactsRegisterRequest(context, this);
		contactsRegister.request();
	}

	/*请求网络结果*/
	@Override
	public void onRegisteredResult(boolean netResult, Object object) {
		if (!isAdded()) { return; }
		// Cleared before any branch, so the dialog goes away on failure, on an empty reply and on
		// success alike.
		resetLoadingDialog();

		if (!netResult) {
			// On failure the payload is taken to be the error text to show.
			ShowMessage.ShowToast(context, (String) object);
			showEmptyTip(getString(R.string.error_register_contacts));

			return;
		}

		if (object == null) {
			showEmptyTip(getString(R.string.empty_register_contacts));

			return;
		}
		List<PhoneBookBean> phoneBookList = (List<PhoneBookBean>) object;

		List<Contacts> registeredContactsList = matchRegisteredContacts(phoneBookList);

		// Contacts were found locally, but none of them matched a registered number.
		if (registeredContactsList.size() == 0) {
			showEmptyTip(getString(R.string.empty_register_contacts));

			return;
		}

		// Sorting also assigns each contact's first letter before the adapter receives the list.
		sortContacts(registeredContactsList);

		contactsAdapter = new RegisteredContactsAdapter(context, registeredContactsList);
		contactsListView.setAdapter(contactsAdapter);

		// Bound only once an adapter exists, because both listeners call into contactsAdapter.
		bindLetterIndex();
	}

	/*点击item跳转到好友积分界面*/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Contacts contacts = contactsAdapter.getContacts(position);

		Intent intent = new Intent(context, FriendScoreWebViewActivity.class);
		intent.putExtra("contacts", contacts);
		startActivity(intent);
	}

	private void loadContacts() {
		// When checkAndRequest returns false, loading waits for onPermissionGranted instead.
		if (permissionChecker.checkAndRequest()) {
			startContactsLoad();
		}
	}

	private void showEmptyTip(String tip) {
		emptyTipView.setText(tip);
		emptyTipView.setVisibility(View.VISIBLE);
	}

	private void startContactsLoad() {
		showLoadingDialog();

		// The loader is built once and reused, so a later start calls load on the same instance.
		if (contactsLoader == null) {
			contactsLoader = new ContactsLoader(context);
			contactsLoader.setCallback(this);
		}
		contactsLoader.load();
	}

	private void initViews(View view) {
		TitleBarView titleBar = (TitleBarView) view.findViewById(R.id.title_bar);
		titleBar.initBackIcon(getActivity(), true);
		titleBar.setTitle("选择好友");

		contactsListView = (ListView) view.findViewById(R.id.lv_contacts);
		letterIndexView = (LetterIndexView) view.findViewById(R.id.letter_index_view);
		centerLetterView = (TextView) view.findViewById(R.id.show_letter_in_center);
		emptyTipView = (TextView) view.findViewById(R.id.tv_empty_tip);

		contactsListView.setOnItemClickListener(this);
	}

	private void bindLetterIndex() {
		letterIndexView.setTextViewDialog(centerLetterView);
		letterIndexView.setUpdateListView(new LetterIndexView.OnLetterSelectedListener() {

			@Override
			public void onLetterChanged(String letter) {
				// Only the first character of the chosen letter is used to find the list position
				// of its section.
				int position = contactsAdapter.getPositionForSection(letter.charAt(0));
				contactsListView.setSelection(position);
			}
		});

		contactsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Keeps the highlighted index letter in step with the top visible row while the
				// list scrolls.
				int section = contactsAdapter.getSectionForPosition(firstVisibleItem);
				letterIndexView.selectLetter(section);
			}
		});
	}

	private List<Contacts> matchRegisteredContacts(List<PhoneBookBean> phoneBookList) {
		// Keyed by the server id, which is compared with formatted phone numbers below; a repeated
		// id keeps the last entry.
		Map<String, PhoneBookBean> registeredPhoneMap = new HashMap<>();
		for (PhoneBookBean phoneBook : phoneBookList) {
			registeredPhoneMap.put(phoneBook.getId(), phoneBook);
		}
		List<Contacts> registeredContactsList = new ArrayList<>();
		for (Contacts contacts : contactsList) {
			//  遍历原始电话号码 转换为集合查找
			String originPhoneNumber = contacts.getOriginPhoneNumber();
			// Contacts without an original number can never match, so they are skipped.
			if (StringUtils.isEmpty(originPhoneNumber)) {
				continue;
			}
			// The raw number is passed through ContactsLoader.formatPhoneNumber first, so it only
			// matches if the server ids use that same format.
			String phoneNumber = ContactsLoader.formatPhoneNumber(originPhoneNumber);
			if (registeredPhoneMap.containsKey(phoneNumber)) {
				PhoneBookBean phoneBook = registeredPhoneMap.get(phoneNumber);
				String onlyCode = phoneBook.getOnlyCode();

				// The matched contact gets the formatted number and the server's code; the output
				// keeps the order of the local list.
				contacts.setPhoneNumber(phoneNumber);
				contacts.setOnlyCode(onlyCode);

				registeredContactsList.add(contacts);
			}
		}
		return registeredContactsList;
	}

	private void sortContacts(List<Contacts> registeredContactsList) {
		//set firstLetter
		for (Contacts contacts : registeredContactsList) {
			String pinyin = getPinyin(contacts.getName());
			// Example: a pinyin starting with "W" gives "W", while an empty pinyin or one starting
			// with a digit gives "#".
			String firstLetter = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1);
			if (firstLetter.matches("[A-Z]")) {
				contacts.setFirstLetter(firstLetter);
			} else
				contacts.setFirstLetter("#");
		}
		//sort registered contacts
		Collections.sort(registeredContactsList, new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				return compareContacts((Contacts) o1, (Contacts) o2);
			}

			public int compareContacts(Contacts contacts, Contacts contacts1) {
				// "#" entries sort after every letter and compare equal to each other; letters
				// compare alphabetically, so "A" comes before "Z".
				if (contacts.getFirstLetter().contains("#")) {
					return contacts1.getFirstLetter().contains("#") ? 0 : 1;
				} else if (contacts1.getFirstLetter().contains("#")) {
					return -1;
				} else {
					return contacts.getFirstLetter().compareTo(contacts1.getFirstLetter());
				}
			}
		});
	}

	/*根据name取得拼音*/
	public String getPinyin(String name) {
		ArrayList<PinyinUtils.PinyinToken> pinyinTokens = PinyinUtils.getInstance().getTokens(name);
		StringBuilder builder = new StringBuilder();
		// Null or empty tokens leave the builder empty, so the name files under "#".
		if (pinyinTokens != null && pinyinTokens.size() > 0) {
			for (PinyinUtils.PinyinToken token : pinyinTokens) {
				// A token of type 2 contributes its target text; any other token contributes its
				// source text unchanged.
				if (2 == token.type) {
					builder.append(token.target);
				} else {
					builder.append(token.source);
				}
			}
		}

		// Upper-casing with Locale.US gives the same letters whatever the device locale, which the
		// [A-Z] test in sortContacts depends on.
		return builder.toString().toUpperCase(Locale.US);
	}

	@Override
	public String[] getRequestPermissions() {
		return new String[]{Manifest.permission.READ_CONTACTS};
	}

	@Override
	public void onPermissionGranted() {
		startContactsLoad();
	}

	@Override
	public void onPermissionDenied() {
		showPermissionDialog();
	}

	@Override
	protected void onCancelPermission() {
		super.onCancelPermission();

		// Tells the user the permission is needed and shows the error tip in place of the list.
		ShowMessage.ShowToast(context, getString(R.string.contact_permission));
		showEmptyTip(getString(R.string.error_contacts));
	}

	@Override
	protected void onOpenSettings() {
		super.onOpenSettings();

		// Opening settings closes the host activity rather than waiting here for the permission.
		getActivity().finish();
	}

	@Override
	public void onClick(View v) {

	}
}
