/*
 * One editable recipient row on a share screen, built from list_item_share_user, that reports to
 * its SharePostFragment. The view's tag mirrors the current recipient text: setRecipient sets it,
 * the watcher added by addTextListener updates it, and the focus listener reads it to drop an
 * empty row. The add icon asks the fragment for a new row, and the remove icon removes this row.
 * The owner turns these on with separate calls to addTextListener and addImageListeners.
 */
package com.sylavel.mobile.views;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylavel.mobile.R;
import com.sylavel.mobile.activities.post.SharePostFragment;
import com.sylavel.mobile.utilities.ViewUtils;

public class ShareMemberView extends RelativeLayout {

    private EditText editingRecipient;
    public ImageView imageAdd;
    public ImageView imageRemove;

    private SharePostFragment fragment;

    public ShareMemberView(Context context, SharePostFragment fragment) {
        super(context, null);

        this.fragment = fragment;

        this.init();
    }

    private void init() {
        inflate(this.getContext(), R.layout.list_item_share_user, this);

        editingRecipient = (EditText) this.findViewById(R.id.recipient);
        editingRecipient.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving an emptied row that shows the remove icon removes that row. The tag is
                // cast to String, so setRecipient or the text watcher must set it before focus can
                // leave.
                if (!hasFocus &&
                        ShareMemberView.this.imageRemove.getVisibility() == View.VISIBLE &&
                        ((String) ShareMemberView.this.getTag()).isEmpty()
                        ) {
                    ShareMemberView.this.removeCurrentView();
                }
            }
        });

        imageAdd = (ImageView) this.findViewById(R.id.image_add);
        imageRemove = (ImageView) this.findViewById(R.id.image_remove);
    }

    /**
     * A null or empty recipient clears the row and hides both icons. A filled recipient shows add
     * on the last row and remove on every other row. Example: filled with isLastRecipient true
     * gives add visible and remove invisible.
     */
    public void setRecipient(String recipient, boolean isLastRecipient) {
        if (recipient == null || recipient.isEmpty()) {
            setTag("");
            editingRecipient.setText("");
            imageAdd.setVisibility(View.INVISIBLE);
            imageRemove.setVisibility(View.INVISIBLE);
        } else {
            setTag(recipient);
            editingRecipient.setText(recipient);
            imageAdd.setVisibility(isLastRecipient ? View.VISIBLE : View.INVISIBLE);
            imageRemove.setVisibility(isLastRecipient ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public void addTextListener() {
        editingRecipient.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The tag is refreshed before the fragment validates, so validation sees the
                // edited text.
                setTag(editingRecipient.getText().toString());
                fragment.validate();
            }
        });
    }

    public void setEditingRecipientFocus() {
        editingRecipient.requestFocusFromTouch();
        // The keyboard is requested after the platform's short animation time, and the fragment
        // must still have an activity when this runs.
        editingRecipient.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) fragment.getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editingRecipient, 0);
            }
        }, getResources().getInteger(android.R.integer.config_shortAnimTime));
    }

    public void addImageListeners() {
        imageRemove.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                removeCurrentView();
            }
        });

        imageAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // After asking the fragment for a new row, this row swaps its add icon for remove.
                fragment.addViewToRecipientsLayout("", true, true);
                showRemove();
            }
        });
    }

    private void removeCurrentView() {
        // Fades the row to GONE over 240 ms while the fragment animates it out and drops it from
        // its recipients.
        ViewUtils.animateViewVisibility(ShareMemberView.this, View.GONE, 240L);
        fragment.animateRemovingRecipient(ShareMemberView.this);
        fragment.removeRecipient(ShareMemberView.this);
    }

    public void showRemove() {
        ViewUtils.animateViewVisibility(imageAdd, View.INVISIBLE);
        ViewUtils.animateViewVisibility(imageRemove, View.VISIBLE);
    }

    public void showAdd(boolean isLastRecipient) {
        ViewUtils.animateViewVisibility(imageAdd, isLastRecipient ? View.VISIBLE : View.INVISIBLE);
        ViewUtils.animateViewVisibility(imageRemove, View.INVISIBLE);
    }
}
