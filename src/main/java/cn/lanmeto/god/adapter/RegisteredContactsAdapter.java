/*
 * Shows registered contacts as rows of letter, name and phone, with the letter header shown only
 * on the first row of each letter. getSectionForPosition turns a row into its letter's char code,
 * getPositionForSection finds the first row with that code, and getView compares the two to decide
 * whether the header shows. The list is used in the order given, so contacts with the same first
 * letter must be next to each other for each letter to get a single header.
 */
package cn.lanmeto.god.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.Contacts;

import java.util.List;

/**
 * Registered contacts sorted by first letter; the first row of each letter shows the letter.
 * Sections are the letters' chars.
 */
public class RegisteredContactsAdapter extends BaseAdapter {

    private Context context;
    private List<Contacts> contactsList;

    public RegisteredContactsAdapter(Context context, List<Contacts> contactsList) {
        this.context = context;
        this.contactsList = contactsList;
    }

    public Contacts getContacts(int position) {
        return contactsList.get(position);
    }

    /**
     * The first row of the letter, or -1 when no contact has it.
     */
    public int getPositionForSection(int section) {
        // Linear scan from the top, so the first match wins: for the letters A, A, B, section 'B'
        // (66) gives row 2.
        for (int i = 0; i < contactsList.size(); i++) {
            if (contactsList.get(i).getFirstLetter().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    public int getSectionForPosition(int position) {
        // The char widens to its code, e.g. 'A' becomes 65, which getPositionForSection compares
        // back against each contact's first char.
        return contactsList.get(position).getFirstLetter().charAt(0);
    }

    @Override
    public int getCount() {
        return contactsList.size();
    }

    @Override
    public Object getItem(int position) {
        return contactsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_registered_contacts, parent, false);
        }
        Contacts contacts = contactsList.get(position);
        TextView letter = (TextView) convertView.findViewById(R.id.tv_letter);
        letter.setText(contacts.getFirstLetter());
        // Visibility is set both ways on every call because a recycled row may still carry the
        // other state; for A, A, B rows 0 and 2 show their letter and row 1 hides it.
        letter.setVisibility(position == getPositionForSection(getSectionForPosition(position)) ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(contacts.getName());
        ((TextView) convertView.findViewById(R.id.tv_phone)).setText(contacts.getPhoneNumber());
        return convertView;
    }
}
