package com.sylavel.standin;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in's state. The non-transient fields are read from standin/seed.json; the transient
 * ones are filled in at seed time and while serving.
 */
class StandInData {
    App application;
    List<Named> specialties = new ArrayList<>();
    List<Named> categories = new ArrayList<>();
    List<Member> members = new ArrayList<>();
    List<Post> posts = new ArrayList<>();

    static class App {
        String id;
        String secret;
    }

    /** A specialty or a category (only categories use clinical). */
    static class Named {
        int id;
        String name;
        boolean clinical;
    }

    static class Member {
        int id;
        String username;
        String name;
        String email;
        String password;
        String country_of_practice;
        int badge;
        boolean locked;
        boolean inactive;
        Set<Integer> specialties = new LinkedHashSet<>();
        Set<Integer> categories = new LinkedHashSet<>();
        transient int failures;

        String displayName() {
            return username == null || username.isEmpty() ? name : username;
        }
    }

    static class Post {
        int id;
        String type;
        int author;
        String title;
        String body;
        double hours_ago;
        boolean solved;
        boolean closed;
        boolean retracted;
        List<Integer> categories = new ArrayList<>();
        Map<Integer, Integer> ratings = new HashMap<>();
        Set<Integer> followers = new LinkedHashSet<>();
        List<String> images = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
        Poll poll;
        transient boolean draft;
        transient Instant at;
        /** The post's latest entry in the activity sequence and what made it. */
        transient int entry;
        transient String verb = "post";
        transient List<Attachment> attachments = new ArrayList<>();

        double averageRating() {
            return ratings.values().stream().mapToInt(Integer::intValue).average().orElse(0);
        }
    }

    static class Comment {
        transient int id;
        transient int post;
        int author;
        String body;
        double hours_ago;
        boolean retracted;
        Set<Integer> helpful = new LinkedHashSet<>();
        transient Instant at;
    }

    static class Poll {
        int id;
        transient int post;
        List<Question> questions = new ArrayList<>();
        /** Member id to the answer ids chosen. */
        Map<Integer, Set<Integer>> votes = new HashMap<>();
    }

    static class Question {
        int id;
        String content;
        String question_type;
        List<Answer> answers = new ArrayList<>();
    }

    static class Answer {
        int id;
        String content;
    }

    /** An image kept in memory: the full bytes and a PNG thumbnail. */
    static class Attachment {
        String key;
        String file;
        String mime;
        byte[] full;
        byte[] thumb;
        int width;
        int height;
        int thumbWidth;
        int thumbHeight;
    }
}
