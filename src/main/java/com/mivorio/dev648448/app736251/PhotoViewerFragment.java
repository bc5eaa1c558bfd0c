/*
 * Builds one viewer page from its argument bundle: the texts, the caption visibility and a Glide
 * load of the photo from the assets. All page state lives in the arguments, so the framework
 * restores it when it recreates the fragment. setCaptionVisible writes there too, so a later
 * onCreateView shows the last choice.
 */
package com.mivorio.dev648448.app736251;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;

/** One page of the photo viewer: the photo with its title and caption. */
public class PhotoViewerFragment extends Fragment {

    private AdManager adManager;
    private TextView titleView;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, AdManager adManager) {
        Bundle args = new Bundle();
        args.putString("assetPath", assetPath);
        args.putString("title", title);
        args.putString("caption", caption);
        args.putBoolean("captionsVisible", captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // The ad manager is a plain field, not an argument, so it is set only on fragments made
        // here.
        fragment.adManager = adManager;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_page, container, false);
        Bundle args = getArguments();
        titleView = view.findViewById(R.id.title);
        captionView = view.findViewById(R.id.caption);
        titleView.setText(args.getString("title"));
        captionView.setText(args.getString("caption"));
        // This runs after titleView is set, so the visibility is applied and not only stored.
        setCaptionVisible(args.getBoolean("captionsVisible"), true);

        BitmapRequestBuilder<String, Bitmap> request = Glide.with(this)
                .load("file:///android_asset/" + args.getString("assetPath")).asBitmap();
        // Until a limit is reported both values are 0, and Glide sizes the photo by the view
        // alone.
        if (TextureLimits.maxBitmapWidth > 0 && TextureLimits.maxBitmapHeight > 0) {
            // Keep the decoded photo within what the hardware canvas can draw; the view scales it.
            request = request.atMost().override(TextureLimits.maxBitmapWidth, TextureLimits.maxBitmapHeight)
                    .dontTransform();
        }
        request.into((ImageView) view.findViewById(R.id.photo));

        // Long-press on the page opens the viewer's context menu.
        getActivity().registerForContextMenu(view);
        return view;
    }

    /** Shows or hides the title and caption; kept until the view exists. */
    public void setCaptionVisible(boolean visible, boolean captionsOnly) {
        // Requires arguments, which every fragment made by newInstance has.
        getArguments().putBoolean("captionsVisible", visible);
        // titleView is null before onCreateView, and then only the stored flag changes.
        if (titleView != null) {
            int visibility = visible ? View.VISIBLE : View.GONE;
            titleView.setVisibility(visibility);
            captionView.setVisibility(visibility);
        }
    }
}
