/*
 * Lists phone contacts, each with a photo, a name and its number in parentheses. The class
 * implements SectionIndexer by using the first character of each contact's sort letters, so an
 * alphabet index can jump to a row. A second list, mData, holds contacts added through
 * addToContainer and removed through deleteFromContainer. That list is kept apart from the
 * displayed list mDatas. Contact photos are read through the ContentResolver taken from the
 * constructor's context.
 */
package com.mx.alvolor.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.exploit.common.util.log.L;
import com.exploit.framework.base.BaseAdapter;
import com.exploit.framework.base.ViewHolder;
import com.mx.alvolor.R;
import com.mx.alvolor.app.Constant;
import com.mx.alvolor.bean.PhoneAddressBookBean;
import com.mx.alvolor.view.RoundImageView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 手机通信录
 */
public class PhoneAddressBookAdapter extends BaseAdapter<PhoneAddressBookBean> implements
        SectionIndexer, Constant {

    /**
     * Holds the chosen contacts, separate from the rows on screen. getContainer returns this live
     * list itself.
     */
    private List<PhoneAddressBookBean> mData = new ArrayList<PhoneAddressBookBean>();
    private ContentResolver resolver;

    public PhoneAddressBookAdapter(Context con, List<PhoneAddressBookBean> data) {
        super(con, data, R.layout.phone_address_book_item);
        this.resolver = con.getContentResolver();
    }

    public List<PhoneAddressBookBean> getContainer() {
        return mData;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the char value of the first sort letter; for example, "B" gives 66.
        return mDatas.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Scans rows in order and returns the first one whose upper-cased first sort letter equals
        // the section. For example, section 67 matches the first row sorted under "c" or "C". The
        // result is -1 when no row matches.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mDatas.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public void addToContainer(PhoneAddressBookBean contact) {
        // contains relies on the bean's equals, so adding an equal contact twice keeps only one
        // copy.
        if (!mData.contains(contact)) {
            mData.add(contact);
        }
    }

    @Override
    public void deleteFromContainer(PhoneAddressBookBean contact) {
        // Removing a contact that is not in the list does nothing.
        if (mData.contains(contact)) {
            mData.remove(contact);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void convert(ViewHolder viewHolder, PhoneAddressBookBean t, int position,
            View convertView) {
        RoundImageView headPic = (RoundImageView) viewHolder.getIdByView(R.id.item_head);
        TextView tvTitle = (TextView) viewHolder.getIdByView(R.id.title);
        TextView tvPhone = (TextView) viewHolder.getIdByView(R.id.phone);
        tvPhone.setText("(" + t.getPhoneNumber() + ")");
        tvTitle.setText(t.getContactName());
        L.i("wll", "photo=======" + t.getContactPhoto());
        // When the contact has a photo URI, its stream is opened and decoded into a bitmap on
        // every bind of the row.
        if (t.getContactPhoto() != null) {
            // 拿到流
            InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(resolver,
                    t.getContactPhoto());
            Bitmap contactPhoto = BitmapFactory.decodeStream(input);
            headPic.setImageBitmap(contactPhoto);
        } else {
            // The default head icon also replaces a photo left on a reused row.
            headPic.setImageResource(R.drawable.icon_user_head);
        }
    }
}
