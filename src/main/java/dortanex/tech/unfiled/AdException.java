/*
 * Holds an ad error as a plain value rather than a throwable: an integer code, a message, an
 * optional cause string, a map of extra details and the stack of the thread that built it. The
 * four constructors differ only in which of these they receive. getDescription turns the code into
 * fixed user-facing text, using the Description constants.
 */
package dortanex.tech.unfiled;

import java.util.HashMap;

public class AdException {

    /**
     * Known error codes; 5 has no constant, so getDescription falls to its default branch for it.
     */
    public final static class Code {
        public final static int UNKNOWN_ERROR = 0;
        public final static int INTERNAL_ERROR = 1;
        public final static int SERVER_ERROR = 2;
        public final static int TIMEOUT_ERROR = 3;
        public final static int NO_CONTENT_ERROR = 4;
        public final static int INCORRECT_AD_UNIT_ERROR = 6;
        public final static int AUTH_ERROR = 7;
        public final static int DEPRECATED_ERROR = 8;
        public final static int NOT_IMPLEMENTED_ERROR = 9;
    }

    public final static class Description {
        public final static String INTERNAL_ERROR = "An error has occurred in the operation of the SDK.";
        public final static String SERVER_ERROR = "An error occurred while connecting to the server.";
        public final static String TIMEOUT_ERROR = "A timeout error has occurred. Check internet connection.";
        public final static String NO_CONTENT_ERROR = "No content. Ad was not filled.";
        public final static String INCORRECT_AD_UNIT_ERROR = "Incorrect ad unit error has occurred.";
        public final static String AUTH_ERROR = "An error while auth has occurred.";
        public final static String DEPRECATED_ERROR = "Deprecated module error has occurred. Please update dependencies in build.gradle.";
        public final static String NOT_IMPLEMENTED_ERROR = "Method is not implemented.";
        public final static String UNKNOWN_ERROR = "Unknown error occurred. Please contact support.";
    }

    private final int code;
    private final String message;
    /**
     * The only mutable field: null unless a constructor that takes it or setCaused sets it.
     */
    private String caused;
    /**
     * Captured when the object is built, so it shows where the error was created, not where it is
     * later read or logged.
     */
    private final StackTraceElement[] stackTrace;
    private final HashMap<String, String> externalInfo;

    public AdException(int code) {
    	this.code = code;
    	// Empty string rather than null, so getMessage never returns null from this constructor.
    	message = "";
        this.externalInfo = new HashMap<>();
        stackTrace = Thread.currentThread().getStackTrace();
    }

    public AdException(int code, String caused, HashMap<String, String> externalInfo) {
    	this.code = code;
    	message = "";
        this.caused = caused;
        // Stored by reference, so later changes through the caller's map show in getExternalInfo;
        // a null argument stays null.
        this.externalInfo = externalInfo;
        stackTrace = Thread.currentThread().getStackTrace();
    }

    public AdException(int code, String message) {
    	this.code = code;
    	this.message = message;
        this.externalInfo = new HashMap<>();
        stackTrace = Thread.currentThread().getStackTrace();
    }

    public AdException(int code, String caused, String message, HashMap<String, String> externalInfo) {
        this.code = code;
        this.message = message;
        this.caused = caused;
        this.externalInfo = externalInfo;
        stackTrace = Thread.currentThread().getStackTrace();
        // Writes a new Exception's trace to standard error each time this constructor runs; the
        // other three constructors do not.
        new Exception().printStackTrace();
    }

    public void setCaused(String caused) {
    	this.caused = caused;
    }

    public int getCode() {
    	return code;
    }

    public String getMessage() {
    	return message;
    }

    public String getCaused() {
        return caused;
    }

    /**
     * Returns the stored map itself, so callers can change this object's details through it.
     */
    public HashMap<String, String> getExternalInfo() {
        return externalInfo;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public StackTraceElement[] getStackTrace() {
        return stackTrace;
    }

    /**
     * Any code without a case, such as 5 or -1, gets the same text as UNKNOWN_ERROR; code 6, for
     * example, returns the incorrect ad unit text.
     */
    public String getDescription() {
        switch (code) {
            case Code.UNKNOWN_ERROR:
                return Description.UNKNOWN_ERROR;
            case Code.INTERNAL_ERROR:
                return Description.INTERNAL_ERROR;
            case Code.SERVER_ERROR:
                return Description.SERVER_ERROR;
            case Code.TIMEOUT_ERROR:
                return Description.TIMEOUT_ERROR;
            case Code.NO_CONTENT_ERROR:
                return Description.NO_CONTENT_ERROR;
            case Code.INCORRECT_AD_UNIT_ERROR:
                return Description.INCORRECT_AD_UNIT_ERROR;
            case Code.AUTH_ERROR:
                return Description.AUTH_ERROR;
            case Code.DEPRECATED_ERROR:
                return Description.DEPRECATED_ERROR;
            case Code.NOT_IMPLEMENTED_ERROR:
                return Description.NOT_IMPLEMENTED_ERROR;
            default:
                return Description.UNKNOWN_ERROR;
        }
    }
}
