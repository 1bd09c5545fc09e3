/*
 * Shows a grid of the device's JPEG, PNG and GIF images so the user can choose attachments for the
 * post being composed. onAttach keeps the activity as a CreatePostInteraction. onCreateView takes
 * the CreatePost from it and calls loadUserImages, which queries MediaStore, builds one option per
 * image and marks those already attached. onItemClick toggles an image in both the option and the
 * post, within a size limit and an attachment-count limit. The options list is shared with
 * ImageSelectAdapter and indexed by grid position.
 */
package com.sylavel.mobile.activities.images;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.sylavel.mobile.R;
import com.sylavel.mobile.activities.create.CreatePostInteraction;
import com.sylavel.mobile.adapters.ImageSelectAdapter;
import com.sylavel.mobile.api.models.posts.CreatePost;
import com.sylavel.mobile.api.models.posts.CreatePostAttachment;
import com.sylavel.mobile.constants.SylavelConstants;

import java.io.File;
import java.util.ArrayList;

import timber.log.Timber;

public class SelectImageFragment extends Fragment implements AdapterView.OnItemClickListener {
    public static final String FRAGMENT_TAG = "SelectImageFragment";
    private View mView;
    private GridView mGridView;
    private Cursor cursor;
    /**
     * One entry per grid cell in adapter order; onItemClick looks entries up by click position.
     */
    private ArrayList<CreatePostAttachment> options;
    private ImageSelectAdapter imageSelectAdapter;
    /**
     * Fetched from the host in onCreateView; loadUserImages and onItemClick read and change it.
     */
    private CreatePost post;
    private AlertDialog alertDialog;
    private CreatePostInteraction createPostListener;

    public SelectImageFragment() {
        // Required empty public constructor
    }

    public static SelectImageFragment newInstance() {
        return new SelectImageFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            createPostListener = (CreatePostInteraction) activity;
        } catch (ClassCastException e) {
            // A host that does not implement the interface is only logged, so createPostListener
            // stays null.
            Timber.e(e.getLocalizedMessage());
        }
        // Required for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (createPostListener != null) {
            post = createPostListener.getPost();
        }

        mView = inflater.inflate(R.layout.fragment_select_image, container, false);
        mGridView = (GridView) mView.findViewById(R.id.grid_view);

        loadUserImages();

        return mView;
    }

    public void loadUserImages() {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        // DATE_TAKEN is only used for sorting; the other four columns are read for each row.
        String[] projection = {MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.MIME_TYPE, MediaStore.Images.ImageColumns.SIZE};

        // Each "?" is bound in order to one MIME type in selectionArgs, and the results are sorted
        // newest first.
        String selection = MediaStore.Images.ImageColumns.MIME_TYPE + "=? or "
                + MediaStore.Images.ImageColumns.MIME_TYPE + "=? or "
                + MediaStore.Images.ImageColumns.MIME_TYPE + "=?";
        String[] selectionArgs = new String[]{"image/jpeg", "image/png", "image/gif"};
        String sortOrder = MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC";

        cursor = getActivity().getApplicationContext().getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);

        options = new ArrayList<>();

        if (cursor != null) {
            // On an empty cursor isAfterLast is already true, so the loop body never runs and the
            // grid stays empty.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                String type = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE));
                long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE));

                // Rows whose file is missing or zero bytes are skipped, so options can be shorter
                // than the cursor. The stored size still comes from the SIZE column.
                File file = new File(path);
                if (file.exists() && (file.length() > 0)) {
                    CreatePostAttachment option = new CreatePostAttachment(id, path, type, size);
                    // Images already attached to the post start selected, so returning to this
                    // screen keeps earlier picks.
                    if (post.hasAttachment(id)) {
                        option.setSelected(true);
                    }
                    options.add(option);
                }

                cursor.moveToNext();
            }

            // Every value is copied into options before closing, so the adapter never reads the
            // cursor.
            cursor.close();
        }

        // The adapter gets the same options list and post that onItemClick changes, so
        // notifyDataSetChanged is enough to refresh it.
        imageSelectAdapter = new ImageSelectAdapter(this, post, options);
        mGridView.setAdapter(imageSelectAdapter);
        mGridView.setOnItemClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any open size-error dialog when the fragment pauses.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the detached activity.
        createPostListener = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items added by the activity or other fragments so only the select_images menu
        // shows.
        menu.clear();
        inflater.inflate(R.menu.select_images, menu);

        ActionBar actionBar = getActivity().getActionBar();
        Resources resources = getActivity().getResources();
        actionBar.setTitle(resources.getString(R.string.choose_file));
        actionBar.setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_done:
                // Done leaves like the back key; choices are already stored in the post. The
                // method returns true for every item, including ones it does not handle.
                getActivity().onBackPressed();
                break;
        }
        return true;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: if the post already holds CREATE_POST_ATTACHMENTS_LIMIT images, tapping an
        // unselected one changes nothing. Tapping a selected one always removes it, whatever the
        // count.
        CreatePostAttachment option = options.get(position);

        // images larger than 10 MB are rejected
        if (option.getSize() > SylavelConstants.MAX_ATTACHMENT_SIZE) {
            showAlertDialog(getString(R.string.post_attachment_error_too_large_title), getString(R.string.post_attachment_error_too_large_text));
        } else {
            int optionId = option.getId();
            if (option.isSelected()) {
                // remove from array and set to false
                post.removeAttachment(optionId);
                option.setSelected(false);
            } else if (post.getNumberOfAttachments() < SylavelConstants.CREATE_POST_ATTACHMENTS_LIMIT) {
                post.addAttachment(options.get(position));
                option.setSelected(true);
            }

            // Runs after every toggle, including a tap at the limit that changed nothing.
            imageSelectAdapter.notifyDataSetChanged();
        }
    }

    private void showAlertDialog(String title, String message) {
        // Builds a dialog only while attached to an activity and when none is showing, so repeated
        // taps on large images don't stack dialogs.
        if (getActivity() != null && (alertDialog == null || !alertDialog.isShowing()))
            alertDialog = new AlertDialog.Builder(getActivity())
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
    }


}
