/*
 * Builds a three-tab screen of updates, stream and trending on top of TabbedFragment, with every
 * tab swapping its fragment into the same R.id.tab_frame container. Each TabListener tag names its
 * fragment in the fragment manager, and onActivityResult relies on the "stream" tag to pass
 * results to StreamFragment.
 */
package com.calnomex.android.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnomex.android.R;

public class StrollingFragment extends TabbedFragment
{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_tabbed, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		showProgressBar(true);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	protected void setupActionBar()
	{
		setTitle(R.string.title_strolling);

		// Tabs appear in the action bar in the order they are added here.
		addTab(R.string.updates,
				new TabListener<StrollingUpdatesFragment>(getActivity(), "updates", StrollingUpdatesFragment.class,
						R.id.tab_frame));
		addTab(R.string.title_stream,
				new TabListener<StreamFragment>(getActivity(), "stream", StreamFragment.class, R.id.tab_frame));
		addTab(R.string.trending,
				new TabListener<StrollingTrendingFragment>(getActivity(), "trends", StrollingTrendingFragment.class,
						R.id.tab_frame));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// This tag must match the one given to the stream TabListener; a detached or hidden stream
		// tab does not receive the result.
		Fragment frag = getFragmentManager().findFragmentByTag("stream");
		if (frag != null && frag.isVisible())
		{
			frag.onActivityResult(requestCode, resultCode, data);
		}
	}

}
