// Replacement of com.handmark.pulltorefresh.library.ILoadingLayout (Android-PullToRefresh): the
// texts the refresh header and footer show while pulling, past the release point and refreshing.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

	void setPullLabel(CharSequence pullLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);

	void setReleaseLabel(CharSequence releaseLabel);
}
