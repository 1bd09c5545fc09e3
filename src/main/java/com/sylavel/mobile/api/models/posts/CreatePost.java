/*
 * Holds a post draft: its title, body, type code, categories and local attachments, and makes it
 * parcelable so the draft can move between screens. Categories are sorted only when the whole list
 * is replaced, and lookups and removals match by id rather than by equals. Attachments are capped
 * by SylavelConstants.CREATE_POST_ATTACHMENTS_LIMIT. addAttachment makes a compressed temp copy of
 * each attachment's file, and deleteAttachmentAtPosition and removeAttachment delete it again, so
 * changes made straight to the list returned by getAttachments skip that file handling.
 */
package com.sylavel.mobile.api.models.posts;

import android.os.Parcel;
import android.os.Parcelable;

import com.sylavel.mobile.constants.SylavelConstants;

import java.util.ArrayList;
import java.util.Collections;

public class CreatePost implements Parcelable {

    /**
     * These codes are the same strings as PostType's General and PatientCase codes, and
     * isGeneralPost and isPatientCase compare type against them.
     */
    public static final String POST_TYPE_GENERAL = "GENERAL";
    public static final String POST_TYPE_PATIENT_CASE = "PATIENT_CASE";

    private String title = "";
    private String body = "";
    private ArrayList<Category> categories;
    private ArrayList<CreatePostAttachment> attachments;
    /**
     * Empty by default, so both type checks return false until setType is called, and type must
     * not be null because those checks call equals on it.
     */
    private String type = "";

    public CreatePost() {
        categories = new ArrayList<>();
        attachments = new ArrayList<>();
    }

    /**
     * Reads title, body and type, then the categories and attachments lists, in the same order
     * writeToParcel writes them.
     */
    public CreatePost(Parcel parcel) {
        title = parcel.readString();
        body = parcel.readString();
        type = parcel.readString();
        categories = new ArrayList<>();
        parcel.readTypedList(categories, Category.CREATOR);
        attachments = new ArrayList<>();
        parcel.readTypedList(attachments, CreatePostAttachment.CREATOR);
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isGeneralPost() {
        return type.equals(POST_TYPE_GENERAL);
    }

    public boolean isPatientCase() {
        return type.equals(POST_TYPE_PATIENT_CASE);
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    /**
     * Keeps the caller's list object and sorts it in place with Collections.sort, so the caller's
     * list is reordered too and Category must be Comparable.
     */
    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
        sortCategories();
    }

    /**
     * Matches by id only and stops after the first match, so a duplicate id leaves later copies in
     * place, and an absent id changes nothing.
     */
    public void removeCategory(Category existingCategory) {
        int removeCategoryId = existingCategory.getId();
        for (int i = 0; i < categories.size(); i++) {
            Category existingCat = categories.get(i);
            if (existingCat.getId() == removeCategoryId) {
                categories.remove(i);
                break;
            }
        }
    }

    public boolean hasCategory(Category category) {
        boolean foundCategory = false;
        int categoryId = category.getId();
        for (int i = 0; i < categories.size(); i++) {
            Category existingCat = categories.get(i);
            if (existingCat.getId() == categoryId) {
                foundCategory = true;
                break;
            }
        }
        return foundCategory;
    }

    public int getNumberOfCategories() {
        return categories.size();
    }

    private void sortCategories() {
        Collections.sort(categories);
    }

    public ArrayList<CreatePostAttachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(ArrayList<CreatePostAttachment> attachments) {
        this.attachments = attachments;
    }

    public boolean hasAttachments() {
        return attachments != null && attachments.size() > 0;
    }

    /**
     * Duplicate check used by addAttachment; it matches ids the same way as the public overload
     * that takes a raw id.
     */
    private boolean hasAttachment(CreatePostAttachment attachment) {
        boolean foundAttachment = false;
        int attachmentId = attachment.getId();
        for (int i = 0; i < attachments.size(); i++) {
            CreatePostAttachment existingAtt = attachments.get(i);
            if (existingAtt.getId() == attachmentId) {
                foundAttachment = true;
                break;
            }
        }
        return foundAttachment;
    }

    /**
     * Removes the list entry and the compressed temp copy made in addAttachment.
     */
    public void deleteAttachmentAtPosition(int index) {
        // Unlike getAttachment, an index outside the list throws from ArrayList.remove instead of
        // returning quietly.
        attachments.remove(index).deleteSylavelAttachmentFile();
    }

    /**
     * Does nothing when the list is already at the limit or an attachment with the same id is
     * present. The boolean from setSylavelAttachmentFile is not checked, so an attachment whose
     * image could not be decoded is still added, with an empty temp path.
     */
    public void addAttachment(CreatePostAttachment newAttachment) {
        if (attachments.size() < SylavelConstants.CREATE_POST_ATTACHMENTS_LIMIT) {
            if (!hasAttachment(newAttachment)) {
                // The temp copy is made before the attachment joins the list, so any later removal
                // through this class finds the copy's path already recorded.
                newAttachment.setSylavelAttachmentFile();
                attachments.add(newAttachment);
            }
        }
    }

    public boolean hasAttachment(int imageId) {
        boolean foundAttachment = false;
        for (int i = 0; i < attachments.size(); i++) {
            CreatePostAttachment existingAttachment = attachments.get(i);
            if (existingAttachment.getId() == imageId) {
                foundAttachment = true;
                break;
            }
        }
        return foundAttachment;
    }

    public int getNumberOfAttachments() {
        return attachments.size();
    }

    public void removeAttachment(CreatePostAttachment attachment) {
        removeAttachment(attachment.getId());
    }

    /**
     * Deletes the temp copy before dropping the entry, and stops at the first matching id.
     */
    public void removeAttachment(int attachmentId) {
        for (int i = 0; i < attachments.size(); i++) {
            CreatePostAttachment existingAttachment = attachments.get(i);
            if (existingAttachment.getId() == attachmentId) {
                existingAttachment.deleteSylavelAttachmentFile();
                attachments.remove(i);
                break;
            }
        }
    }

    public CreatePostAttachment getAttachment(int index) {
        // Returns null when the index is at or past the end, for example index 3 in a two-item
        // list, while a negative index still throws from get.
        if (attachments.size() <= index) return null;
        return attachments.get(index);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the parcel constructor's read order, or fields would be read
        // back into the wrong members.
        parcel.writeString(title);
        parcel.writeString(body);
        parcel.writeString(type);
        parcel.writeTypedList(categories);
        parcel.writeTypedList(attachments);
    }

    public static final Creator<CreatePost> CREATOR = new Creator<CreatePost>() {
        @Override
        public CreatePost createFromParcel(Parcel parcel) {
            return new CreatePost(parcel);
        }

        @Override
        public CreatePost[] newArray(int i) {
            return new CreatePost[i];
        }
    };
}
