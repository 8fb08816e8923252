/*
 * newInstance packs the asset path, title, caption and caption flag into arguments. onCreate reads
 * the flag into captionVisible, and onCreateView loads the photo with Glide, fills the caption and
 * applies the flag. Later, updateCaption changes the flag from outside, touching the view only
 * while one exists.
 */
package com.vellalia.foodwallpaper.kawai.food.wallpaper.foodbackgrounds.girly.app.offlinewallpapers;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the photo viewer: the photo from the assets, and its title and caption.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_VISIBLE = "caption_visible";

    private TextView captionView;
    /**
     * Read from the arguments in every onCreate, so a value set later by updateCaption does not
     * survive a re-creation of the fragment.
     */
    private boolean captionVisible;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionVisible, AdController adController) {
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        captionVisible = getArguments().getBoolean(ARG_CAPTION_VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        Bundle args = getArguments();

        ImageView photo = view.findViewById(R.id.photo);
        // Glide.with(this) ties the load to this fragment's lifecycle. The android_asset file path
        // points into the app's assets.
        Glide.with(this).load(Uri.parse("file:///android_asset/" + args.getString(ARG_ASSET_PATH))).into(photo);
        // A long press on the photo opens the activity's context menu.
        registerForContextMenu(photo);

        captionView = view.findViewById(R.id.caption);
        // Title and caption go on two lines of one view. A null string prints as the text null.
        captionView.setText(args.getString(ARG_TITLE) + "\n" + args.getString(ARG_CAPTION));
        // Forced, because the flag already equals captionVisible. An unforced call would return
        // before setting the new view's visibility.
        updateCaption(captionVisible, true);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference keeps the destroyed view from being held. After this,
        // updateCaption changes only the state.
        captionView = null;
    }

    /**
     * Shows or hides the caption when that changes its state, or always when forced. Before the
     * view exists only the state is kept.
     */
    public void updateCaption(boolean show, boolean force) {
        if (show == captionVisible && !force) {
            return;
        }
        captionVisible = show;
        if (captionView != null) {
            captionView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
