/*
 * Pager adapter that shows each attachment's full size image on its own page, loaded through the
 * shared ImageLoader instance. Each inflated page view is itself the key object returned to the
 * pager. It is added to the container when created and removed when destroyed.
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
import com.sylavel.mobile.api.models.Attachment;

/**
 * Pages of full size attachment images for the zoom view.
 */
public class AttachmentImageViewerAdapter extends PagerAdapter {

    private Context context;
    private Attachment[] attachments;

    /**
     * @param attachments the images to show; null when the zoom fragment got no arguments
     */
    public AttachmentImageViewerAdapter(Context context, Attachment[] attachments) {
        this.context = context;
        this.attachments = attachments;
    }

    @Override
    public int getCount() {
        // A null array gives zero pages, so instantiateItem is never called and attachments is
        // never indexed.
        return attachments == null ? 0 : attachments.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.view_image_zoom_item, container, false);
        ImageView imageView = (ImageView) page.findViewById(R.id.image);
        ImageLoader.getInstance().displayImage(attachments[position].getFullSizeUrlString(), imageView);
        // The pager expects instantiateItem to add the page to the container itself before
        // returning it.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
