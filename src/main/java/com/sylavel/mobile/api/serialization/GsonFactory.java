/*
 * Builds a single Gson instance, holds it statically and hands it to callers. It adds custom
 * adapters for Joda DateTime, the post and question types, URL and Guava MediaType. Each of these
 * is written as a JSON string: dates in ISO 8601 form, post and question types through their own
 * string accessors and parsers, and media types through toString and parse. Null fields are
 * written out, not dropped.
 */
package com.sylavel.mobile.api.serialization;

import com.google.common.net.MediaType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.sylavel.mobile.api.models.polls.QuestionType;
import com.sylavel.mobile.api.models.posts.PostType;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.ISODateTimeFormat;

public class GsonFactory {
    /**
     * Built once during class initialization and shared by every caller of getGson.
     */
    private static Gson gson = buildGson();

    public static Gson getGson() {
        return gson;
    }

    private static Gson buildGson() {
        // A serializer and a deserializer registered for the same type both take effect, because
        // each handles only its own direction and defers the other to the other adapter. URL has
        // only a deserializer, so Gson's default handling writes it.
        return new GsonBuilder()
                .serializeNulls()
                .registerTypeAdapter(DateTime.class, new DateTimeDeserializer())
                .registerTypeAdapter(DateTime.class, new DateTimeSerializer())
                .registerTypeAdapter(PostType.class, new PostTypeDeserializer())
                .registerTypeAdapter(PostType.class, new PostTypeSerializer())
                .registerTypeAdapter(QuestionType.class, new QuestionTypeDeserializer())
                .registerTypeAdapter(QuestionType.class, new QuestionTypeSerializer())
                .registerTypeAdapter(URL.class, new UrlDeserializer())
                .registerTypeAdapter(MediaType.class, new MediaTypeDeserializer())
                .registerTypeAdapter(MediaType.class, new MediaTypeSerializer())
                .create();
    }

    private static class MediaTypeSerializer implements JsonSerializer<MediaType> {
        @Override
        public JsonElement serialize(MediaType src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.toString());
        }
    }

    private static class MediaTypeDeserializer implements JsonDeserializer<MediaType> {
        @Override
        public MediaType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Non-primitive JSON makes getAsJsonPrimitive throw. A malformed type string makes
            // Guava's parse throw IllegalArgumentException, which is not wrapped as a
            // JsonParseException, unlike the URL case below.
            return MediaType.parse(json.getAsJsonPrimitive().getAsString());
        }
    }

    private static class UrlDeserializer implements JsonDeserializer<URL> {

        @Override
        public URL deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                return new URL(json.getAsJsonPrimitive().getAsString());
            } catch(MalformedURLException ex) {
                // Wrapped so that a bad URL string surfaces as Gson's own parse exception.
                throw new JsonParseException(ex);
            }
        }
    }

    private static class QuestionTypeSerializer implements JsonSerializer<QuestionType> {
        @Override
        public JsonElement serialize(QuestionType src, Type typeOfSrc, JsonSerializationContext context) {

            // Written as the string from getQuestionType, and read back by passing that string to
            // QuestionType.fromString, so the two must match for a round trip.
            return new JsonPrimitive(src.getQuestionType());
        }
    }

    private static class QuestionTypeDeserializer implements JsonDeserializer<QuestionType> {

        @Override
        public QuestionType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return QuestionType.fromString(json.getAsJsonPrimitive().getAsString());
        }
    }

    private static class PostTypeSerializer implements JsonSerializer<PostType> {
        @Override
        public JsonElement serialize(PostType src, Type typeOfSrc, JsonSerializationContext context) {
            // As with QuestionType, getPostType is the written side and PostType.fromString is the
            // read side.
            return new JsonPrimitive(src.getPostType());
        }
    }

    private static class PostTypeDeserializer implements JsonDeserializer<PostType> {

        @Override
        public PostType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return PostType.fromString(json.getAsJsonPrimitive().getAsString());
        }
    }

    private static class DateTimeSerializer implements JsonSerializer<DateTime> {
        @Override
        public JsonElement serialize(DateTime src, Type typeOfSrc, JsonSerializationContext context) {
            // Prints the full ISO form, yyyy-MM-dd'T'HH:mm:ss.SSSZZ, in the value's own zone.
            return new JsonPrimitive(ISODateTimeFormat.dateTime().print(src));
        }
    }

    private static class DateTimeDeserializer implements JsonDeserializer<DateTime> {

        @Override
        public DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Joda parses the ISO text and converts it to UTC. An offset in the text keeps the
            // same instant, but the result's zone is always UTC.
            return new DateTime(json.getAsJsonPrimitive().getAsString(), DateTimeZone.UTC);
        }
    }
}
