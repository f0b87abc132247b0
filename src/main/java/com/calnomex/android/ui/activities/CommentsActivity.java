/*
 * Base for screens that pair a content page with a comments page in a ViewPager. The adapter asks
 * the subclass's two abstract factories for the pages and records the comments fragment when it is
 * instantiated. A page listener tells that fragment when it is shown, so it can load lazily. The
 * menu offers like or unlike according to isUserLiked and sends a tap to onLikeClicked, and the
 * home button closes the screen.
 */
package com.calnomex.android.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.calnomex.android.R;
import com.calnomex.android.ui.adapters.CommentsPagerAdapter;
import com.calnomex.android.ui.fragments.CommentsFragment;

/**
 * Two pages, the content and its comments, with a like item in the options menu. Subclasses set
 * their data after super.onCreate, so the pages are made only when the pager asks for them.
 */
public abstract class CommentsActivity extends BaseActivity {

    /**
     * Item ID compared only in this class's menu handling.
     */
    private static final int MENU_LIKE = 1;

    /**
     * Set by instantiateItem for position 1, whether the fragment is new or restored; null until
     * the pager makes that page.
     */
    private CommentsFragment mCommentsFragment;

    /**
     * Page 0 of the pager.
     */
    public abstract Fragment getContentFragment();

    /**
     * Page 1, the page whose fragment gets onFragmentViewed calls.
     */
    public abstract CommentsFragment getCommentFragment();

    public abstract void onLikeClicked();

    public abstract boolean isUserLiked();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_pager);
        // Needs a theme with an action bar, as the result is used without a null check.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new CommentsPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getContentFragment() {
                return CommentsActivity.this.getContentFragment();
            }

            @Override
            public CommentsFragment getCommentFragment() {
                return CommentsActivity.this.getCommentFragment();
            }

            /**
             * The comments page is kept here rather than in getCommentFragment, because a page
             * restored by the fragment manager does not go through getItem. A pager restored on
             * that page, or moved there before its first layout, shows it without a page change;
             * the call then waits until the pending transaction has made the fragment.
             */
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object item = super.instantiateItem(container, position);
                // Only the comments page is recorded; page 0 needs no tracking.
                if (position == 1) {
                    mCommentsFragment = (CommentsFragment) item;
                    if (((ViewPager) container).getCurrentItem() == 1) {
                        container.post(new Runnable() {
                            @Override
                            public void run() {
                                mCommentsFragment.onFragmentViewed();
                            }
                        });
                    }
                }
                return item;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The comments load only once their page is shown. Before the first layout the
                // page is not made yet, and instantiateItem calls this instead.
                if (position == 1 && mCommentsFragment != null) {
                    // Called on every visit to the page, not just the first.
                    mCommentsFragment.onFragmentViewed();
                }
            }
        });
    }

    /**
     * Subclasses call supportInvalidateOptionsMenu after a like, which redraws the label from
     * isUserLiked.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem like = menu.add(Menu.NONE, MENU_LIKE, Menu.NONE,
                isUserLiked() ? R.string.action_unlike : R.string.action_like);
        like.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
        case MENU_LIKE:
            onLikeClicked();
            handled = true;
            break;
        case android.R.id.home:
            // Up only finishes, so it returns to whichever screen started this one rather than to
            // a fixed parent.
            finish();
            handled = true;
            break;
        default:
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
