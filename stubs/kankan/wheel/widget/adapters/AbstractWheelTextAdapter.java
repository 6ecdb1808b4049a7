// Replacement of kankan.wheel.widget.adapters.AbstractWheelTextAdapter (android-wheel): builds the
// row views of a WheelView from an item layout and puts getItemText(index) into its TextView; the
// notify methods make every WheelView showing the adapter rebuild its rows.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWheelTextAdapter {

	/** No layout (a plain TextView is the row) or no text view id (the row itself is the TextView). */
	protected static final int NO_RESOURCE = 0;

	private final Context mContext;
	private final int mItemResourceId;
	private int mItemTextResourceId;

	private final List<DataSetObserver> mDataSetObservers = new ArrayList<DataSetObserver>();

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		mContext = context;
		mItemResourceId = itemResource;
		mItemTextResourceId = itemTextResource;
	}

	/** The id of the TextView in the item layout that shows the text. */
	public void setItemTextResource(int itemTextResourceId) {
		mItemTextResourceId = itemTextResourceId;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	/** The row of item index, or null for an index outside the items. */
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		if (convertView == null) {
			convertView = newItemView(parent);
		}
		TextView textView = getTextView(convertView);
		if (textView != null) {
			CharSequence text = getItemText(index);
			textView.setText(text != null ? text : "");
		}
		return convertView;
	}

	/** A blank row, shown above the first and below the last item. */
	public View getEmptyItem(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = newItemView(parent);
		}
		TextView textView = getTextView(convertView);
		if (textView != null) {
			textView.setText("");
		}
		return convertView;
	}

	private View newItemView(ViewGroup parent) {
		if (mItemResourceId == NO_RESOURCE) {
			TextView textView = new TextView(mContext);
			textView.setGravity(Gravity.CENTER);
			return textView;
		}
		return LayoutInflater.from(mContext).inflate(mItemResourceId, parent, false);
	}

	private TextView getTextView(View view) {
		if (mItemTextResourceId == NO_RESOURCE) {
			return view instanceof TextView ? (TextView) view : null;
		}
		return (TextView) view.findViewById(mItemTextResourceId);
	}

	public void registerDataSetObserver(DataSetObserver observer) {
		mDataSetObservers.add(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		mDataSetObservers.remove(observer);
	}

	/** The items changed: the wheels redraw them. */
	protected void notifyDataChangedEvent() {
		for (DataSetObserver observer : new ArrayList<DataSetObserver>(mDataSetObservers)) {
			observer.onChanged();
		}
	}

	/** The items were replaced: the wheels drop their rows and rebuild them. */
	protected void notifyDataInvalidatedEvent() {
		for (DataSetObserver observer : new ArrayList<DataSetObserver>(mDataSetObservers)) {
			observer.onInvalidated();
		}
	}
}
