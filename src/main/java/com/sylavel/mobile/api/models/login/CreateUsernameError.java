package com.sylavel.mobile.api.models.login;

/**
 * Body of a 400 from creating a username: a title and the problems found with the name.
 */
public class CreateUsernameError {
    private String message;
    private Details details;

    public String getMessage() {
        return message;
    }

    public Details getDetails() {
        return details;
    }

    public static class Details {
        private String[] problems;

        public String[] getProblems() {
            return problems;
        }
    }
}
