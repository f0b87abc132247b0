/*
 * Shows a user's albums in a grid, loaded from the server once the activity exists. The user comes
 * from the fragment arguments and sets the title; the add-album menu appears only on one's own
 * albums. When the host activity was started for a result and implements OnAlbumClickListener, a
 * tap hands the album back and long presses are not wired. Otherwise a tap opens the album, and a
 * long press can open an options dialog to show, edit or delete it. Adding an album runs a photo
 * pick, then a preview, then a reload when the upload result arrives.
 */
package com.calnomex.android.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.calnomex.android.R;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.request.AlbumManager;
import com.calnomex.android.api.request.Api;
import com.calnomex.android.api.response.ResultArray;
import com.calnomex.android.api.response.media.Album;
import com.calnomex.android.api.response.user.User;
import com.calnomex.android.core.intents.Intents;
import com.calnomex.android.core.intents.RequestCodes;
import com.calnomex.android.ui.Toasts;
import com.calnomex.android.ui.activities.AlbumActivity;
import com.calnomex.android.ui.activities.EditPhotoActivity;
import com.calnomex.android.ui.activities.PreviewActivity;
import com.calnomex.android.ui.adapters.AlbumListAdapter;
import com.calnomex.android.ui.views.AlertLayout;

public class AlbumListFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Final and created with the fragment, so the options dialog and the load callbacks always
     * update the same list.
     */
    private final AlbumListAdapter mAdapter = new AlbumListAdapter();
    private User mUser;

    /**
     * Non-null only in picking mode; onItemClick uses it to choose between returning the album and
     * opening it.
     */
    private OnAlbumClickListener mAlbumClickListener = null;

    public static AlbumListFragment newInstance(User user) {
        AlbumListFragment fragment = new AlbumListFragment();
        Bundle bundle = new Bundle();
        // The key that onActivityCreated reads back; both factories must use the same one.
        bundle.putParcelable("PARCELABLE_USER", user);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds exactly the same arguments as newInstance; picking mode is decided later from the
     * host activity, not from these arguments.
     */
    public static Fragment newInstanceSelectPhoto(User user) {
        AlbumListFragment fragment = new AlbumListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("PARCELABLE_USER", user);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An activity with no caller was not started for a result, so only then does the fragment
        // add menu items; in picking mode no add-album action appears.
        if (getActivity().getCallingActivity() == null) {
            setHasOptionsMenu(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_album_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The loading state and progress bar stay until getAlbums reports back through either
        // callback.
        AlertLayout.showLoading(mActivity.findViewById(R.id.alert_layout));
        showProgressBar(true);

        GridView view = (GridView) mActivity.findViewById(R.id.album_grid);

        if (getArguments() != null) {
            mUser = getArguments().getParcelable("PARCELABLE_USER");
        }

        // The signed-in user gets the plain albums title. For anyone else the first name is
        // prefixed, so first name X gives "X's Albums" when the string reads Albums.
        if (mUser.getID() == Api.getInstance().getCurrentUser().getID()) {
            setTitle(R.string.albums);
        } else {
            String title = String.format("%s's %s", mUser.getFirstName(), getString(R.string.albums));
            setTitle(title);
        }

        view.setAdapter(mAdapter);
        view.setOnItemClickListener(this);
        // Both conditions are needed, because implementing the listener does not switch to picking
        // mode unless the activity was started for a result. Long-press options are wired only
        // outside picking mode.
        if (getActivity() instanceof OnAlbumClickListener && getActivity().getCallingActivity() != null) {
            mAlbumClickListener = (OnAlbumClickListener) getActivity();
        } else {
            view.setOnItemLongClickListener(this);
        }

        getAlbums();

    }

    /**
     * Fetches the full album list for mUser. Either callback tells the alert layout whether the
     * adapter is empty and hides the progress bar.
     */
    private void getAlbums() {
        AlbumManager.asyncGetAlbums(mUser.getID(), new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                ResultArray<Album> result = (ResultArray<Album>) response;
                // Replaces the list, so a reload after a new album shows each album once.
                mAdapter.refreshAdapter(result.getResults());

                AlertLayout.dataChanged(mActivity.findViewById(R.id.alert_layout), mAdapter.isEmpty());
                showProgressBar(false);
            }

            @Override
            public void onException(Exception exception) {
                // On failure the adapter keeps its previous contents, so the empty state is judged
                // on those.
                AlertLayout.dataChanged(mActivity.findViewById(R.id.alert_layout), mAdapter.isEmpty());
                showProgressBar(false);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Album album = mAdapter.getItem(position);
        if (mAlbumClickListener != null) {
            mAlbumClickListener.onAlbumClick(album);
        } else {
            AlbumActivity.newInstance(mActivity, mUser, album);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        final Album album = mAdapter.getItem(position);
        // Only albums the viewer may upload to, other than the one named "Stream", get options.
        // Returning true consumes the press either way, so no item click follows.
        if (album.isCanUpload() && !album.getName().equals("Stream")) {
            FragmentManager fm = mActivity.getSupportFragmentManager();
            final AlbumOptionsDialog newFragment = new AlbumOptionsDialog();
            // The dialog receives the list and the album through fields rather than arguments;
            // both are set before show so onCreateView can use them.
            newFragment.mAlbumList = this;
            newFragment.album = album;
            newFragment.show(fm, "photo_options_menu");
        }

        return true;
    }

    /**
     * The long-press options. The support library adds only public static fragment classes, so the
     * dialog is named and holds the list it acts on.
     */
    public static class AlbumOptionsDialog extends DialogFragment {
        AlbumListFragment mAlbumList;
        Album album;

        @Override
        public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.album_options_dialog, container);
            Button deleteButton = (Button) view.findViewById(R.id.delete_button);
            Button editButton = (Button) view.findViewById(R.id.edit_button);

            getDialog().setTitle(getString(R.string.album_options));
            Button showButton = (Button) view.findViewById(R.id.show_button);

            final User user = Api.getInstance().getCurrentUser();
            showButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlbumActivity.newInstance(getActivity(), user, album);
                    dismissAllowingStateLoss();
                }
            });

            // Delete and edit appear only for albums owned by the signed-in user; anyone else can
            // only open the album.
            if (album.getUser().getID() != user.getID()) {
                deleteButton.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
            } else {
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request outlives the dialog, which is dismissed just after sending.
                        // The callbacks therefore toast through the inflater's context and update
                        // the list through mAlbumList.
                        Api.asyncDelete(album.getID(), Api.Delete.ALBUM, new ApiCallback() {
                            @Override
                            public void onSuccess(Object response) {
                                // Removes the album where it is now, as another delete or a
                                // reload may have moved it since the long press.
                                for (int i = 0; i < mAlbumList.mAdapter.getCount(); i++) {
                                    // If no item has that id, for example because a reload already
                                    // dropped it, the loop ends and nothing is removed.
                                    if (mAlbumList.mAdapter.getItem(i).getID() == album.getID()) {
                                        mAlbumList.mAdapter.removeItem(i);
                                        break;
                                    }
                                }
                                Toast.makeText(inflater.getContext(), R.string.deleted, Toast.LENGTH_SHORT).show();
                            }
                            @Override
                            public void onException(Exception exception) {
                                Toast.makeText(inflater.getContext(), exception.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });

                        dismissAllowingStateLoss();


                    }
                });
                editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditPhotoActivity.startActivity(getActivity(), album);
                        dismissAllowingStateLoss();
                    }
                });
            }

            return view;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // mUser is set only in onActivityCreated, so it may still be null here, and the menu then
        // stays empty.
        if (mUser != null && mUser.getID() == Api.getInstance().getCurrentUserId()) {
            inflater.inflate(R.menu.album_list, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_add_album:
                // onActivityResult continues this flow when a PICK_PHOTO result comes back.
                Intents.pickPhotoFromPhone(getBaseActivity());
                Toasts.pickPhotoForAlbum(getBaseActivity());
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            // 303: photo picked for a new album, 301: album created
            if (RequestCodes.PICK_PHOTO == requestCode) {
                // The picked photo's result intent goes to the preview screen in create-album
                // mode.
                PreviewActivity.newInstanceCreateAlbum(getBaseActivity(), data);
            } else if (RequestCodes.UPLOAD_PHOTO == requestCode) {
                // An upload result triggers a full reload rather than inserting the new album
                // locally.
                AlertLayout.showLoading(getView());
                getAlbums();

            }
        }
    }

    /** Listener for clicking an album to select it. */
    public interface OnAlbumClickListener {
        void onAlbumClick(Album album);
    }
}
