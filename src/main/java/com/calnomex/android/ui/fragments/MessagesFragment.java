/*
 * The Messages section on top of TabbedFragment: it inflates the shared tabbed layout. When
 * setupActionBar runs, it sets the title and adds two tabs whose fragments are swapped into
 * tab_frame.
 */
package com.calnomex.android.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnomex.android.R;

/**
 * The Messages section: the inbox and the friends online, as two action bar tabs.
 */
public class MessagesFragment extends TabbedFragment
{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager attaches the view itself.
		return inflater.inflate(R.layout.fragment_tabbed, container, false);
	}

	@Override
	protected void setupActionBar()
	{
		setTitle(R.string.title_messages);

		// Each TabListener gets its own tag to find its fragment again; the inbox tab is added
		// first.
		addTab(R.string.messages_inbox,
				new TabListener<MessageInboxFragment>(getActivity(), "inbox", MessageInboxFragment.class,
						R.id.tab_frame));
		addTab(R.string.messages_online,
				new TabListener<OnlineFragment>(getActivity(), "online", OnlineFragment.class, R.id.tab_frame));
	}
}
