/*
 * Lists the interactions fetched with HollaManager for one user, paged through CacheOnScroll.
 * Tapping a row opens the sender's public profile. onCreate takes the user from the
 * PARCELABLE_USER argument set by newInstance, or falls back to Api's current user. onCreateView
 * inflates the layout and injects mListView. onActivityCreated builds the adapter, sets a title
 * and adapter mode that depend on whether that user is the signed-in one, and then calls
 * onLoadFinished to attach the paging listener.
 */
package com.calnomex.android.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.Views;

import com.calnomex.android.R;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.request.Api;
import com.calnomex.android.api.request.HollaManager;
import com.calnomex.android.api.response.Holla;
import com.calnomex.android.api.response.ResultArray;
import com.calnomex.android.api.response.user.User;
import com.calnomex.android.ui.activities.PublicProfileActivity;
import com.calnomex.android.ui.adapters.InteractionsAdapter;
import com.calnomex.android.ui.views.AlertLayout;

import io.github.prinovo.aub.CacheOnScroll;

public class InteractionsFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private InteractionsAdapter mAdapter;
    private User mUser;

    @InjectView(R.id.list) ListView mListView;

    public static void startActivity(Context context, int userId, String activityTitle) {
        Intent i = new Intent(context, InteractionsFragment.class);
        i.putExtra("USER_ID", userId);
        i.putExtra("ACTIVITY_TITLE", activityTitle);
        context.startActivity(i);
    }

    /**
     * Stores the user as a Parcelable argument, so it is restored along with the fragment and read
     * back in onCreate.
     */
    public static InteractionsFragment newInstance(User user) {
        final InteractionsFragment fragment = new InteractionsFragment();
        final Bundle bundle = new Bundle();
        bundle.putParcelable("PARCELABLE_USER", user);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        // Arguments are absent when the fragment was built without newInstance, and then the
        // signed-in user is shown.
        if (args != null) {
            mUser = args.getParcelable("PARCELABLE_USER");
        } else {
            mUser = Api.getInstance().getCurrentUser();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list, container, false);
        // Injection runs against the freshly inflated view before it is returned, so mListView is
        // set by the time onActivityCreated uses it.
        Views.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mAdapter = new InteractionsAdapter(mActivity);

        if (mUser.getID() == Api.getInstance().getCurrentUser().getID()) {
            setTitle(R.string.title_interactions);
            // This flag is only ever set true, and only when the shown user is the signed-in user.
            mAdapter.setUserInteraction(true);
        } else {
            // For a user whose first name is Ana, the title is "Ana's " followed by the
            // interactions title string.
            final String title = String.format("%s's %s", mUser.getFirstName(), getString(R.string.title_interactions));
            setTitle(title);
        }

        // The alert layout is looked up through the activity, not through this fragment's view.
        AlertLayout.showLoading(mActivity.findViewById(R.id.alert_layout));

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        if (mUser != null) {
            onLoadFinished();
        }
    }

    /**
     * Attaches the paging listener only when mListView has been injected; called earlier, it does
     * nothing.
     */
    public void onLoadFinished() {
        if (mListView != null) {
            mListView.setOnScrollListener(new CacheOnScroll() {
                @Override
                public void cacheOnBackground(int page) {
                    showProgressBar(true);
                    HollaManager.asyncGetHollas(mUser.getID(), page, null, new ApiCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            final ResultArray<Holla> result = (ResultArray<Holla>) response;

                            // Page 0 replaces the adapter's items, and later pages append, so
                            // reloading the first page does not duplicate rows.
                            if (page == 0) {
                                mAdapter.refreshAdapter(result.getResults());
                            } else {
                                mAdapter.addItems(result.getResults());
                            }

                            AlertLayout.dataChanged(mActivity.findViewById(R.id.alert_layout), mAdapter.isEmpty());

                            showProgressBar(false);
                        }

                        @Override
                        public void onException(Exception exception) {
                            // Unlike the other lists here, a failure also shows a short error
                            // toast before the empty state is updated.
                            Toast.makeText(mActivity, R.string.error_io, Toast.LENGTH_SHORT).show();
                            AlertLayout.dataChanged(mActivity.findViewById(R.id.alert_layout), mAdapter.isEmpty());
                            showProgressBar(false);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the profile of the sender of the tapped row, looked up by username.
        PublicProfileActivity.newInstance(getBaseActivity(), mAdapter.getItem(position).getSender().getUsername());
    }
}
