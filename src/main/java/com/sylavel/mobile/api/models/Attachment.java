/*
 * Holds an attachment's object type and its images, and picks image URLs by position. Index 0
 * serves as the thumbnail, and index 1, when present, serves as the full-size image.
 */
package com.sylavel.mobile.api.models;

import java.util.Arrays;
import java.util.Objects;

public class Attachment
{
    private String objectType;

    private Image[] image;

    public String getObjectType()
    {
        return objectType;
    }

    public Image[] getImages()
    {
        return image;
    }

    /**
     * Returns an empty string when the image array is empty.
     */
    public String getThumbnailUrlString()
    {
        String urlString = "";
        if (image.length > 0)
        {
            urlString = image[0].getUrl().toString();
        }

        return urlString;
    }

    /**
     * Falls back to the first image when there is no second one. With two images it returns
     * image[1]'s URL, with one it returns image[0]'s, and with none it returns an empty string.
     */
    public String getFullSizeUrlString()
    {
        String urlString = "";
        if (image.length > 1)
        {
            urlString = image[1].getUrl().toString();
        }
        else if (image.length > 0)
        {
            urlString = image[0].getUrl().toString();
        }

        return urlString;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Attachment that = (Attachment) o;

        // Arrays.equals compares the images element by element, so this relies on Image.equals.
        return Objects.equals(objectType, that.objectType) && Arrays.equals(image, that.image);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(objectType, Arrays.hashCode(image));
    }
}
