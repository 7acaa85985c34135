/*
 * newInstance packs the page's asset path, texts and caption flag into the arguments, and
 * onCreateView reads them back, fills the views and asks the ImageCache for the photo, passing an
 * ImageLoadTask in case of a miss. setCaptionVisible writes the flag back into the same arguments
 * before it touches any view, so a toggle outlives both view destruction and activity recreation.
 * The view fields are set only between onCreateView and onDestroyView.
 */
package com.mivorio.dev623845.app707723;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo with its title and caption, which can be shown or
 * hidden. Its arguments hold its state, so the state survives recreation.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";

    /**
     * Set only by newInstance and never saved, so a fragment the system recreates starts with null
     * here and falls back to the singleton.
     */
    private ImageCache imageCache;
    private TextView titleView;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, ImageCache imageCache) {
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // An ImageCache is not a Bundle type, so it goes in a field instead of the arguments.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        Bundle args = getArguments();
        titleView = view.findViewById(R.id.title);
        captionView = view.findViewById(R.id.caption);
        titleView.setText(args.getString(TITLE));
        captionView.setText(args.getString(CAPTION));
        // Applies the stored flag without animation, so a recreated page appears at once in its
        // last state.
        setCaptionVisible(args.getBoolean(CAPTIONS_VISIBLE), false);

        ImageView photo = view.findViewById(R.id.photo);
        // A long press on the photo opens the viewer's context menu.
        registerForContextMenu(photo);
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
        String assetPath = args.getString(ASSET_PATH);
        // The tag names the path this view waits for; ImageLoadTask shows its result only while
        // the tag still matches.
        photo.setTag(assetPath);
        BitmapDrawable drawable = imageCache.getDrawable(assetPath, new ImageLoadTask(photo, assetPath));
        // On a hit no load starts, so the tag is cleared here instead of by the task.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        return view;
    }

    /** Shows or hides the title and caption, fading them when animate is true. */
    public void setCaptionVisible(boolean visible, boolean animate) {
        // The flag is written first, so a call made while there is no view still takes effect when
        // onCreateView next reads it.
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        if (titleView == null) {
            return;
        }
        // Title and caption always share one visibility; only one of them can never show alone.
        for (View view : new View[] { titleView, captionView }) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (animate) {
                // Showing fades alpha from 0 to 1 and hiding fades from 1 to 0, over the
                // platform's short animation duration.
                AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
                fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
                view.startAnimation(fade);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the references lets the old views go, and setCaptionVisible skips them until
        // the next onCreateView.
        titleView = null;
        captionView = null;
    }
}
