/*
 * One ViewPager page, built by newInstance. Text and caption state go into the arguments Bundle,
 * which survives recreation; the ImageCache goes into a plain field, which does not. onCreateView
 * reads both, asks the cache for the photo and applies the caption state. setCaptionVisible works
 * whether or not the view exists yet.
 */
package com.mivorio.dev518376.app501087;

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
 * One page of the photo viewer: the photo with its title and caption. A long press on the photo
 * opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    /**
     * Argument keys. setCaptionVisible rewrites CAPTION_VISIBLE, so the latest state outlives the
     * page's view.
     */
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_VISIBLE = "captionVisible";

    private ImageCache imageCache;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionVisible, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        String assetPath = args.getString(ASSET_PATH);
        // Tagged before the load starts, because ImageLoadTask sets its drawable only on a view
        // whose tag equals the path.
        photo.setTag(assetPath);
        if (imageCache == null) {
            // Recreated by the system, which knows nothing of the cache handed to newInstance.
            imageCache = ImageCache.getInstance(getActivity());
        }
        // On a miss this returns null and the task fills the photo in later; on a hit the photo is
        // set at once.
        BitmapDrawable drawable = imageCache.getDrawable(assetPath, new ImageLoadTask(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }
        registerForContextMenu(photo);
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(TITLE));
        captionView = (TextView) view.findViewById(R.id.photo_caption);
        captionView.setText(args.getString(CAPTION));
        // No fade on creation: the caption simply starts in its stored state.
        setCaptionVisible(args.getBoolean(CAPTION_VISIBLE), false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once the view is gone, later setCaptionVisible calls only record the state.
        captionView = null;
    }

    /**
     * Shows or hides the caption, fading it when animate is set. A page without a view yet takes
     * the state when its view is made.
     */
    public void setCaptionVisible(boolean visible, boolean animate) {
        getArguments().putBoolean(CAPTION_VISIBLE, visible);
        if (captionView == null) {
            return;
        }
        int visibility = visible ? View.VISIBLE : View.GONE;
        // Fades only when the visibility actually changes. For example, hiding a shown caption
        // fades alpha from 1 to 0, while a repeated call changes nothing visible.
        if (animate && captionView.getVisibility() != visibility) {
            AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionView.startAnimation(fade);
        }
        captionView.setVisibility(visibility);
    }
}
