/*
 * Lists neighborhoods for the stream tab and opens a NeighborhoodStreamFragment for the chosen
 * one, inheriting join and leave handling from NeighborhoodListFragment. Its menu starts one of
 * four flows: YouTube search, picking a photo from the phone, choosing a photo from the current
 * user's albums, or viewing that user's own stream. When any of the first three returns RESULT_OK,
 * onActivityResult hands the returned intent to PreviewActivity. StrollingFragment passes results
 * on to this fragment only while its tab is visible.
 */
package com.calnomex.android.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.calnomex.android.R;
import com.calnomex.android.api.request.Api;
import com.calnomex.android.api.response.neighbor.Neighborhood;
import com.calnomex.android.core.intents.Intents;
import com.calnomex.android.core.intents.RequestCodes;
import com.calnomex.android.ui.activities.AlbumListActivity;
import com.calnomex.android.ui.activities.PreviewActivity;
import com.calnomex.android.ui.activities.SearchYoutubeActivity;
import com.calnomex.android.ui.activities.UserStreamActivity;

public class StreamFragment extends NeighborhoodListFragment
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Without this the host never calls onCreateOptionsMenu, so the share and stream items
		// would not appear.
		setHasOptionsMenu(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setTitle(R.string.title_stream);
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.stream, menu);
		menu.findItem(R.id.menu_share_to_stream);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{

			case R.id.action_share_youtube:
				SearchYoutubeActivity.newInstance(getBaseActivity());
				break;

			case R.id.action_share_upload_photo:
				Intents.pickPhotoFromPhone(getBaseActivity());
				break;

			case R.id.action_share_select_photo:
				AlbumListActivity.newInstanceSelectPhoto(getActivity(), Api.getInstance().getCurrentUser());
				break;

			case R.id.action_view_my_stream:
				UserStreamActivity.newInstance(getActivity(), Api.getInstance().getCurrentUserId());
				break;

			default:
				// Join and Leave are handled by NeighborhoodListFragment.
				return super.onOptionsItemSelected(item);
		}
		// Only the four handled ids reach this line; returning true marks them consumed so no
		// other handler runs.
		return true;
	}

	@Override
	public Fragment getNeighborhood(Neighborhood neighborhood)
	{
		return NeighborhoodStreamFragment.newInstance(neighborhood);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// photo picked, captured or selected: show the preview
		if (resultCode == Activity.RESULT_OK && (requestCode == RequestCodes.SELECT_PHOTO
				|| requestCode == RequestCodes.SEARCH_YOUTUBE
				|| requestCode == RequestCodes.PICK_PHOTO))
		{
			// The result intent goes through unchanged; cancelled results and other request codes
			// are ignored.
			PreviewActivity.newInstance(getBaseActivity(), data);
		}
	}
}
