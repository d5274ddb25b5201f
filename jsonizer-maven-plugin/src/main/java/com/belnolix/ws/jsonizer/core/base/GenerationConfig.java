package com.belnolix.ws.jsonizer.core.base;

import java.io.File;
import java.util.List;

/**
 * What {@link com.belnolix.ws.jsonizer.core.GeneratorLoader} generates, and where.
 */
public interface GenerationConfig {

    /**
     * @return true to type date-time fields as GregorianCalendar, false for Date.
     */
    boolean isUseCalendars();

    /**
     * @return the directory the Java sources are written to.
     */
    File getOutputDirectory();

    /**
     * @return the URLs (file: or http:) of the service documents, one service each.
     */
    List<String> getSchemaUrls();

    /**
     * @return the package of the generated classes.
     */
    String getTargetPackage();

    /**
     * @return true to give the model classes builder methods.
     */
    boolean isGenerateBuilders();

    /**
     * @return true to mark the service's JsonizerConfig constructor with javax.inject.Inject.
     */
    boolean isUseInjection();

    /**
     * @return true to give each service method an overload that sends asynchronously.
     */
    boolean isGenerateAsyncMethods();

    /**
     * @return true for service methods that return the request, to be sent later.
     */
    boolean isGenerateExtendedReturn();

    /**
     * @return the parser whose annotations the model classes carry.
     */
    AnnotationStyle getAnnotationStyle();
}
