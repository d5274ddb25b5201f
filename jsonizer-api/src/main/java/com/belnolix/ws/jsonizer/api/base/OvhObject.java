package com.belnolix.ws.jsonizer.api.base;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

/**
 * Static helpers shared by the client classes: URL creation, null checks, equality, hashing and
 * toString building.
 */
public final class OvhObject {

    private OvhObject() {
    }

    /**
     * Malformed input becomes IllegalArgumentException, keeping the original cause.
     *
     * @param url the URL as text.
     * @return the URL.
     */
    public static URL newUrl(String url) {
        try {
            // The check runs inside the try block, but only MalformedURLException is caught, so a
            // null url still surfaces as NullPointerException.
            checkNotNull(url, "Url is required");
            return new URL(url);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("The URL was malformed: " + url, e);
        }
    }

    /**
     * @param reference    the value to check.
     * @param errorMessage the message, formatted with the arguments, of the exception.
     * @param errorArgs    the arguments of the message.
     * @return the value when it is not null.
     * @throws NullPointerException when the value is null.
     */
    public static <T> T checkNotNull(T reference, String errorMessage, Object... errorArgs) {
        if (reference == null) {
            // The message is formatted only when the check fails, so a present value costs no
            // formatting.
            throw new NullPointerException(String.format(errorMessage, errorArgs));
        }
        return reference;
    }

    /**
     * @return true when the string is null or has no characters.
     */
    public static boolean isNullOrEmpty(String string) {
        return string == null || string.isEmpty();
    }

    /**
     * @return true when both are null or equal.
     */
    public static boolean equal(Object a, Object b) {
        // When a is not null, a.equals(b) decides, so the result follows a's equals.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * @return a hash code of the values taken together.
     */
    public static int hashCode(Object... objects) {
        // Order matters, and a call with no arguments gives 1.
        return Arrays.hashCode(objects);
    }

    /**
     * @param self the object to describe.
     * @return a helper building "SimpleName{name=value, ...}".
     */
    public static ToStringHelper toStringHelper(Object self) {
        // A null self throws NullPointerException. An anonymous class has an empty simple name, so
        // the text starts with '{'.
        return new ToStringHelper(self.getClass().getSimpleName());
    }

    /**
     * Builds the text of toString from named values.
     */
    public static final class ToStringHelper {
        private final StringBuilder builder;
        /**
         * Empty before the first add and ", " after it, so commas fall only between entries:
         * add("a",1).add("b",2) gives "X{a=1, b=2}".
         */
        private String separator = "";

        private ToStringHelper(String className) {
            builder = new StringBuilder(className).append('{');
        }

        /**
         * @return this helper, with the named value added.
         */
        public ToStringHelper add(String name, Object value) {
            builder.append(separator).append(name).append('=').append(value);
            separator = ", ";
            return this;
        }

        @Override
        public String toString() {
            // The brace goes onto the returned string, not into the builder, so values can still
            // be added after printing.
            return builder.toString() + '}';
        }
    }
}
