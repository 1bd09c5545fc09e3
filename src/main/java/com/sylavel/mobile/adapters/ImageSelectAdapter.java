package com.sylavel.mobile.adapters;

import android.content.ContentUris;
import android.content.Context;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sylavel.mobile.R;
import com.sylavel.mobile.activities.images.SelectImageFragment;
import com.sylavel.mobile.api.models.posts.CreatePost;
import com.sylavel.mobile.api.models.posts.CreatePostAttachment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Grid cells of the device's images for SelectImageFragment: a thumbnail and, when selected, an
 * overlay.
 */
public class ImageSelectAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<CreatePostAttachment> options;

    /**
     * The selected state is read from each option, which the fragment keeps in step with the post.
     */
    public ImageSelectAdapter(SelectImageFragment fragment, CreatePost post, ArrayList<CreatePostAttachment> options) {
        this.context = fragment.getActivity();
        this.options = options;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return options.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_image_select, parent, false);
        }
        CreatePostAttachment option = options.get(position);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.image);

        // The option's id is its MediaStore id. With a target size, Picasso reads the MediaStore
        // thumbnail rather than the full image.
        Picasso.with(context)
                .load(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, option.getId()))
                .fit()
                .centerCrop()
                .into(imageView);

        convertView.findViewById(R.id.selected_overlay)
                .setVisibility(option.isSelected() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
