/*
 * Pager adapter that shows one thumbnail per attachment and opens the full screen zoom view when a
 * page is tapped. Pages are inflated per position, filled through the shared ImageLoader and used
 * as their own key objects. On a tap, the whole attachments array is passed to
 * FullScreenFragmentActivity as JSON, together with the tapped index.
 */
package com.sylavel.mobile.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylavel.mobile.R;
import com.sylavel.mobile.activities.post.FullScreenFragmentActivity;
import com.sylavel.mobile.api.models.Attachment;
import com.sylavel.mobile.api.serialization.GsonFactory;

/**
 * Pages of an item's image thumbnails. Tapping one opens the full screen zoom view at that image.
 */
public class FeedItemImageViewerAdapter extends PagerAdapter {

    private Context context;
    private Attachment[] attachments;

    public FeedItemImageViewerAdapter(Context context, Attachment[] attachments) {
        this.context = context;
        this.attachments = attachments;
    }

    @Override
    public int getCount() {
        // The array must be non-null; a null one throws here.
        return attachments.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.view_image_pager_item, container, false);
        ImageView imageView = (ImageView) page.findViewById(R.id.image);
        ImageLoader.getInstance().displayImage(attachments[position].getThumbnailUrlString(), imageView);
        // The full array is serialized rather than the tapped image alone, so the zoom view can
        // page across every image.
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FeedItemZoomImageFragment parses this JSON back into the attachments.
                context.startActivity(FullScreenFragmentActivity.getFeedItemZoomImageIntent(context,
                        GsonFactory.getGson().toJson(attachments), position));
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
