package com.belnolix.ws.jsonizer.core.base;

/**
 * The annotations of the generated model classes, one style for each parser the library ships.
 */
public enum AnnotationStyle {
    /** Jackson 2, read by JacksonParser. */
    JACKSON,
    /** Gson, read by GsonParser. */
    GSON
}
