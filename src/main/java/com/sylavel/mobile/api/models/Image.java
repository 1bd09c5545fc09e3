/*
 * Value object for one image: its URL, Guava MediaType, and pixel height and width, with equality
 * and hashing over all four fields.
 */
package com.sylavel.mobile.api.models;

import com.google.common.net.MediaType;

import java.net.URL;
import java.util.Objects;

public class Image
{
    private URL url;

    private MediaType mediaType;

    private int height;

    private int width;

    public URL getUrl()
    {
        return url;
    }

    public MediaType getMediaType()
    {
        return mediaType;
    }

    public int getHeight()
    {
        return height;
    }

    public int getWidth()
    {
        return width;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Image that = (Image) o;
        // URL.equals may resolve host names, so comparing two images can involve a network lookup;
        // Attachment equality reaches this through its image array.
        return Objects.equals(url, that.url)
                && Objects.equals(mediaType, that.mediaType)
                && Objects.equals(height, that.height)
                && Objects.equals(width, that.width);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(url, mediaType, height, width);
    }
}
