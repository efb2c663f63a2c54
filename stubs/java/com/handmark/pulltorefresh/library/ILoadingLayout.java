/* Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library): the loading-layout
   proxy, reduced to the one setter this app calls. Written from this app's calls. */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    /** Shows the given text as the "last updated" line of the pull indicator. */
    void setLastUpdatedLabel(CharSequence label);
}
