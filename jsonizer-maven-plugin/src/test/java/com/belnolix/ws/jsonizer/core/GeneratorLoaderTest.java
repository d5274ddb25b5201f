/*
 * Generates the ShopService sources from the shop.json test resource, first with every option off
 * and then with every option on. Each run compiles them with the system Java compiler against the
 * test's classpath and checks the loaded classes by reflection. With every option on, it also
 * builds a service over a client that returns no resources and inspects the Request objects the
 * methods return, which are never sent.
 */
package com.belnolix.ws.jsonizer.core;

import com.belnolix.ws.api.AsyncCallback;
import com.belnolix.ws.api.request.Request;
import com.belnolix.ws.jsonizer.api.JsonizerConfig;
import com.belnolix.ws.jsonizer.api.http.AbstractHttpClient;
import com.belnolix.ws.jsonizer.api.http.AsyncWebResource;
import com.belnolix.ws.jsonizer.api.http.SyncWebResource;
import com.belnolix.ws.jsonizer.core.base.AnnotationStyle;
import com.belnolix.ws.jsonizer.core.base.GenerationConfig;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.tools.JavaCompiler;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Generates the sources of a small service document and compiles them against the library.
 */
public class GeneratorLoaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Every option off, or every option on. */
    static class Config implements GenerationConfig {
        /**
         * One flag drives every boolean option, and it also picks GSON annotations when set.
         */
        private final boolean all;
        private final File output;

        Config(boolean all, File output) {
            this.all = all;
            this.output = output;
        }

        public boolean isUseCalendars() { return all; }
        public File getOutputDirectory() { return output; }
        public List<String> getSchemaUrls() {
            // getResource returns null when shop.json is missing from the test resources, which
            // fails here with NullPointerException.
            return Collections.singletonList(GeneratorLoaderTest.class.getResource("/shop.json").toString());
        }
        public String getTargetPackage() { return "test.shop"; }
        public boolean isGenerateBuilders() { return all; }
        public boolean isUseInjection() { return all; }
        public boolean isGenerateAsyncMethods() { return all; }
        public boolean isGenerateExtendedReturn() { return all; }
        public AnnotationStyle getAnnotationStyle() { return all ? AnnotationStyle.GSON : AnnotationStyle.JACKSON; }
    }

    private ClassLoader generateAndCompile(boolean all) throws Exception {
        // A new folder for each call keeps the two runs' sources and classes apart.
        File output = folder.newFolder();
        new GeneratorLoader(new Config(all, output)).generate();

        // Walks every depth, since the sources sit in package directories such as test/shop.
        List<File> sources = Files.walk(output.toPath()).filter(p -> p.toString().endsWith(".java"))
                .map(p -> p.toFile()).collect(Collectors.toList());
        // The system compiler is null on a runtime that ships none.
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        StandardJavaFileManager files = javac.getStandardFileManager(null, null, null);
        // Compiling against the test classpath resolves the library and annotation classes; call
        // returns false on any error, which fails the assertion.
        assertTrue(javac.getTask(null, files, null,
                Arrays.asList("-classpath", System.getProperty("java.class.path"), "-d", output.getPath()),
                null, files.getJavaFileObjectsFromFiles(sources)).call());
        // The test's loader is the parent, so JsonizerConfig, List and the other library types are
        // the same Class objects the assertions compare with.
        return new URLClassLoader(new URL[] {output.toURI().toURL()}, getClass().getClassLoader());
    }

    @Test
    public void generatesBlockingMethodsWithEveryOptionOff() throws Exception {
        ClassLoader loader = generateAndCompile(false);
        Class<?> service = loader.loadClass("test.shop.ShopService");
        Class<?> order = loader.loadClass("test.shop.Order");

        assertEquals(order, service.getMethod("orderInfo", String.class).getReturnType());
        // The document's orderCreate has no return, so it becomes void.
        assertEquals(void.class, service.getMethod("orderCreate", String.class, List.class).getReturnType());
        // The List<String> return erases to List at run time.
        assertEquals(List.class, service.getMethod("orderList").getReturnType());
        // Exactly three methods means no asynchronous overloads are generated while the options
        // are off.
        assertEquals(3, service.getDeclaredMethods().length);
        assertEquals(Date.class, order.getDeclaredField("creation").getType());
        assertNull(service.getConstructor(JsonizerConfig.class).getAnnotation(Inject.class));
    }

    @Test
    public void generatesRequestsAsyncMethodsBuildersCalendarsAndInjectionWithEveryOptionOn() throws Exception {
        ClassLoader loader = generateAndCompile(true);
        Class<?> service = loader.loadClass("test.shop.ShopService");
        Class<?> order = loader.loadClass("test.shop.Order");

        assertEquals(void.class, service.getMethod("orderInfo", String.class, AsyncCallback.class).getReturnType());
        // Builders add with methods that return the model class for chaining.
        assertEquals(order, order.getMethod("withId", String.class).getReturnType());
        assertEquals(GregorianCalendar.class, order.getDeclaredField("creation").getType());
        assertNotNull(service.getConstructor(JsonizerConfig.class).getAnnotation(Inject.class));

        JsonizerConfig config = new JsonizerConfig();
        // The client's resources are null, which is enough because the requests are only built,
        // never sent.
        config.setHttpClient(new AbstractHttpClient() {
            public SyncWebResource resource(URI uri) { return null; }
            public AsyncWebResource asyncResource(URI uri) { return null; }
        });
        Object shop = service.getConstructor(JsonizerConfig.class).newInstance(config);
        Request<?> request = (Request<?>) service.getMethod("orderInfo", String.class).invoke(shop, "o-1");
        assertEquals("orderInfo", request.getMethodName());
        // The document's orderInfo param is named id, so the call's argument lands under that key.
        assertEquals(Collections.singletonMap("id", "o-1"), request.getParams());
        assertEquals(order, request.getResponseType());
        request = (Request<?>) service.getMethod("orderList").invoke(shop);
        // The TypeReference keeps List<String> whole, unlike the erased return type seen in the
        // other test.
        assertEquals("java.util.List<java.lang.String>", request.getResponseType().getTypeName());
    }
}
