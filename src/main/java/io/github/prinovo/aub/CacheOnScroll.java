/*
 * A scroll listener that turns reaching the end of a list into page requests numbered from 0,
 * keeping its progress in two counters.
 */
package io.github.prinovo.aub;

import android.widget.AbsListView;

/**
 * Loads a list page by page. Page 0 is asked for as soon as the listener is attached (the list
 * reports a scroll then), and each next page once the last row shows and the list has grown since
 * the page before, so a page that adds nothing ends the paging.
 */
public abstract class CacheOnScroll implements AbsListView.OnScrollListener {

        /**
         * Number of the next page to request; 0 means none has been asked for yet.
         */
        private int mNextPage = 0;
        /**
         * Item count when the last page after page 0 was requested; zero until then.
         */
        private int mTotalAtLastPage = 0;

        /**
         * Runs on the UI thread, once per page, with pages numbered from 0.
         */
        public abstract void cacheOnBackground(int page);

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Page 0 is requested on the first callback, whatever the counts.
                if (mNextPage == 0) {
                        cacheOnBackground(mNextPage++);
                } else if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > mTotalAtLastPage) {
                        mTotalAtLastPage = totalItemCount;
                        cacheOnBackground(mNextPage++);
                }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

}
