package com.belnolix.ws.jsonizer.api.parser;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures a generic type, such as List&lt;String&gt;, through an anonymous subclass:
 * {@code new TypeReference<List<String>>() {}}.
 *
 * @param <T> the captured type
 */
public abstract class TypeReference<T> {

    private final Type type;

    protected TypeReference() {
        Type superclass = getClass().getGenericSuperclass();
        // Needs a subclass with a concrete type argument. A raw subclass gives a plain Class here,
        // and the cast throws ClassCastException.
        this.type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    /**
     * @return the type argument given by the subclass.
     */
    public Type getType() {
        return type;
    }
}
