package com.sylavel.mobile.api.models.posts;

/**
 * Names three post kinds, each with an API code and an object code, and maps either string back to
 * its kind.
 */
public enum PostType {
    General("GENERAL", "post"),
    PatientCase("PATIENT_CASE", "patientCase"),
    NewsArticle("NEWS", "news");

    private String postType;
    private String objectPostType;

    PostType(String postType, String objectPostType) {
        this.postType = postType;
        this.objectPostType = objectPostType;
    }

    public String getPostType() {
        return postType;
    }

    public String getObjectPostType() {
        return objectPostType;
    }

    /**
     * For example, both "PATIENT_CASE" and "patientCase" give PatientCase, and any other string
     * throws IllegalArgumentException. The assert runs only when assertions are enabled; otherwise
     * a null argument fails at str.equals with a NullPointerException.
     */
    public static PostType fromString(String str) {
        assert(str != null);
        for (PostType pt : PostType.values()) {
            if (str.equals(pt.getPostType()) || str.equals(pt.getObjectPostType())) {
                return pt;
            }
        }
        throw new IllegalArgumentException(String.format("Invalid post type '%1$s'", str));
    }
}
