package com.sylavel.mobile.exceptions;

import timber.log.Timber;

/**
 This exception represents a catastrophic failure
 within the app; the cause is logged when it is created
 */
public abstract class CatastrophicSylavelException extends RuntimeException {

    public CatastrophicSylavelException(Throwable cause) {

        super(cause);
        // Logged at construction, even if never thrown; cause must be non-null.
        Timber.e(cause, cause.getMessage());
    }
}
