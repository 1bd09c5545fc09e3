/*
 * Describes one local media file picked for a new post: its id, source path, derived file name,
 * MIME type, byte size and a selection flag. setSylavelAttachmentFile writes a downscaled JPEG
 * copy into a "temp" folder under the app's files directory, then records the copy's path and
 * switches the MIME type to image/jpeg. deleteSylavelAttachmentFile removes that copy. All seven
 * fields travel through the Parcel in one fixed order.
 */
package com.sylavel.mobile.api.models.posts;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.sylavel.mobile.SylavelApplication;
import com.sylavel.mobile.utilities.ImageUtils;
import com.sylavel.mobile.utilities.SylavelUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

import timber.log.Timber;

public class CreatePostAttachment implements Parcelable {

    private int id = 0;
    private String filePath = "";
    private String sylavelAttachmentFilePath = "";
    private String fileName = "";
    private String mime = "";
    private long size = 0;
    private boolean selected = false;

    public CreatePostAttachment(int attachId, String mediaPath, String mimeType, long sizeBytes) {
        id = attachId;
        filePath = mediaPath;
        mime = mimeType;
        size = sizeBytes;

        // The name is the text after the last '/', so "/sdcard/DCIM/a.jpg" gives "a.jpg", and a
        // path with no slash gives the whole path, since lastIndexOf returns -1 and adding 1 makes
        // the start index 0.
        fileName = mediaPath.substring(mediaPath.lastIndexOf("/") + 1);
    }

    public CreatePostAttachment(Parcel parcel) {
        id = parcel.readInt();
        filePath = parcel.readString();
        fileName = parcel.readString();
        mime = parcel.readString();
        sylavelAttachmentFilePath = parcel.readString();
        // The selection flag is stored in the parcel as an int, with 1 for true and 0 for false.
        selected = parcel.readInt() == 1;
        size = parcel.readLong();
    }

    public int getId() {
        return id;
    }

    public String getSylavelAttachmentFilePath() {
        return sylavelAttachmentFilePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMime() {
        return mime;
    }

    public void setSelected(boolean s) {
        selected = s;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSize(long sizeBytes) {
        size = sizeBytes;
    }

    public long getSize() {
        return size;
    }

    /**
     * Returns false when the source file is missing or the bitmap cannot be built. Once a bitmap
     * exists it returns true, even when writing the copy fails with an IOException, and in that
     * case the temp path and MIME type stay unchanged.
     */
    public boolean setSylavelAttachmentFile() {

        boolean setAdjusted = false;
        File f = new File(filePath);
        if (f.exists()) {

            String dirPath = SylavelApplication.getInstance().getFilesDir() + "/temp";
            // The temp directory is passed to SylavelUtils.validDir before the output stream opens
            // inside it.
            SylavelUtils.validDir(dirPath);
            String newFileName = "image_" + System.currentTimeMillis() + ".jpg";
            String newFilePath = dirPath + "/" + newFileName;
            File newFile = new File(newFilePath);

            Bitmap bmp = ImageUtils.getAdjustedBitmap(filePath, 700);
            if (bmp != null) {
                try {
                    FileOutputStream fOut = new FileOutputStream(newFile);
                    // JPEG quality 55 on Bitmap.compress's 0 to 100 scale.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 55, fOut);
                    fOut.flush();
                    fOut.close();

                    // The path and MIME type change only after the stream has been flushed and
                    // closed without error.
                    sylavelAttachmentFilePath = newFilePath;
                    mime = "image/jpeg";
                } catch (IOException ex) {
                    Timber.e(ex.getLocalizedMessage());
                }

                // Frees the bitmap's pixel memory once it has been used, whether the write
                // succeeded or failed.
                bmp.recycle();
                setAdjusted = true;
            }
        }

        return setAdjusted;
    }

    public void deleteSylavelAttachmentFile() {
        // Does nothing when no copy was recorded, and clears the path only if the file still
        // existed.
        if (sylavelAttachmentFilePath.length() > 0) {
            File adjustedFile = new File(sylavelAttachmentFilePath);
            if (adjustedFile.exists()) {
                adjustedFile.delete();
                sylavelAttachmentFilePath = "";
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(filePath);
        parcel.writeString(fileName);
        parcel.writeString(mime);
        parcel.writeString(sylavelAttachmentFilePath);
        parcel.writeInt(selected ? 1 : 0);
        parcel.writeLong(size);
    }

    public static final Creator<CreatePostAttachment> CREATOR = new Creator<CreatePostAttachment>() {
        @Override
        public CreatePostAttachment createFromParcel(Parcel parcel) {
            return new CreatePostAttachment(parcel);
        }

        @Override
        public CreatePostAttachment[] newArray(int i) {
            return new CreatePostAttachment[i];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        CreatePostAttachment that = (CreatePostAttachment) o;
        // Equality and hash leave out mime and selected, so toggling selection keeps equality the
        // same, but making the temp copy changes sylavelAttachmentFilePath and therefore equality.
        return Objects.equals(id, that.id) &&
                Objects.equals(filePath, that.filePath) &&
                Objects.equals(fileName, that.fileName) &&
                Objects.equals(sylavelAttachmentFilePath, that.sylavelAttachmentFilePath) &&
                Objects.equals(size, that.size);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, filePath, fileName, sylavelAttachmentFilePath, size);
    }
}
