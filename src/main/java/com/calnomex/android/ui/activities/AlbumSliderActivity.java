/*
 * Full-screen pager over photos passed as parcelable extras. onCreate falls back to a one-photo
 * list when no album list is given and closes when nothing is left. Each page is a
 * PhotoActivity.PhotoSectionFragment for its photo. The pager then jumps to the entry whose ID
 * matches the given photo.
 */
package com.calnomex.android.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.calnomex.android.R;
import com.calnomex.android.api.response.media.Photo;

import java.util.ArrayList;

/**
 * Swipes through an album's photos, starting at the given one. Either may be null: without the
 * album's photos only the given photo shows, and without any photo the screen closes.
 */
public class AlbumSliderActivity extends BaseActivity {

    /**
     * Set once in onCreate and not changed afterwards; the adapter's count and pages come from it.
     */
    private ArrayList<Photo> mPhotos;

    public static void newInstance(Context source, Photo current, ArrayList<Photo> albumPhotos) {
        Intent i = new Intent(source, AlbumSliderActivity.class);
        // Either extra may be null; onCreate handles both cases.
        i.putExtra("PARCELABLE_PHOTO", current);
        i.putParcelableArrayListExtra("PARCELABLE_ALBUM_PHOTOS", albumPhotos);
        source.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Photo current = getIntent().getParcelableExtra("PARCELABLE_PHOTO");
        mPhotos = getIntent().getParcelableArrayListExtra("PARCELABLE_ALBUM_PHOTOS");
        if (mPhotos == null) {
            mPhotos = new ArrayList<Photo>();
            if (current != null) {
                mPhotos.add(current);
            }
        }
        // Returning right after finish keeps the rest of onCreate from building a pager with no
        // pages.
        if (mPhotos.isEmpty()) {
            finish();
            return;
        }

        setContentView(R.layout.pager);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // The state adapter keeps only the pages near the shown one, as an album may be long.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // position stays below getCount, so get never runs past the list.
                return PhotoActivity.PhotoSectionFragment.newInstance(mPhotos.get(position));
            }

            @Override
            public int getCount() {
                return mPhotos.size();
            }
        });

        // The list holds copies, so the given photo is found by its ID.
        if (current != null) {
            // A linear search: with IDs [7, 9, 12] and current ID 9 the pager opens on page 1, and
            // with no match it stays on page 0.
            for (int i = 0; i < mPhotos.size(); i++) {
                if (mPhotos.get(i).getID() == current.getID()) {
                    pager.setCurrentItem(i);
                    // If IDs repeat, the first match wins.
                    break;
                }
            }
        }
    }
}
