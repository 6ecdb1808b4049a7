// Replacement of kankan.wheel.widget.OnWheelScrollListener (android-wheel): told when the user
// starts and finishes moving a WheelView; the new current item is set when it finishes.
package kankan.wheel.widget;

public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
