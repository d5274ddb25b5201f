/*
 * Finds exactly one HttpClientFactoryBinder implementation on the class path by its fixed class
 * name and asks it for an HttpClient. get() first scans every class path location that holds the
 * binder's class file and fails if there is more than one. It then loads that class, instantiates
 * it and delegates creation to it. Nothing is cached, so each call repeats the scan and builds a
 * new binder.
 */
package com.belnolix.ws.jsonizer.api.http;

import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;

public final class HttpClientFactory {

	private static final String STATIC_HTTP_CLIENT_BINDER_PATH = "com/belnolix/ws/jsonizer/api/http/StaticHttpClientBinder.class";
	private static final String STATIC_HTTP_CLIENT_BINDER_FULLNAME = "com.belnolix.ws.jsonizer.api.http.StaticHttpClientBinder";

	public static HttpClient get() {
		// The scan runs before loading because loadClass would otherwise silently pick whichever
		// copy comes first.
		singleImplementationSanityCheck();

		Class<?> binderClass = loadBinderClass();
		HttpClientFactoryBinder binder = newInstance(binderClass);
		return binder.createHttpClient();
	}

	private static void singleImplementationSanityCheck() {
		try {
			ClassLoader classLoader = HttpClientFactory.class.getClassLoader();

			Enumeration<URL> paths;
			// A null loader means the bootstrap loader, so the system class loader's resources are
			// searched instead.
			if (classLoader == null) {
				paths = ClassLoader.getSystemResources(STATIC_HTTP_CLIENT_BINDER_PATH);
			} else {
				paths = classLoader.getResources(STATIC_HTTP_CLIENT_BINDER_PATH);
			}

			// The set drops repeated URLs and keeps the order in which they were found for the
			// error message.
			Set<URL> implementationSet = new LinkedHashSet<URL>();
			while (paths.hasMoreElements()) {
				URL path = paths.nextElement();
				implementationSet.add(path);
			}
			// Finding nothing passes here; loadBinderClass then reports the missing
			// implementation.
			if (implementationSet.size() > 1) {
				String message = "Jsonizer: Class path contains multiple HttpClient bindings.";
				for (URL path : implementationSet) {
					message += "\n Found binding in [" + path + "]";
				}
				throw new RuntimeException(message);
			}
		} catch (IOException ioe) {
			throw new RuntimeException("Jsonizer: Error getting resources from path");
		}
	}

	private static Class<?> loadBinderClass() {
		ClassLoader classLoader = HttpClientFactory.class.getClassLoader();
		try {
			return classLoader.loadClass(STATIC_HTTP_CLIENT_BINDER_FULLNAME);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException("Jsonizer: There is no implementation HttpClient.");
		}
	}

	private static HttpClientFactoryBinder newInstance(Class<?> clazz) {
		try {
			// The binder needs an accessible no-argument constructor, and a class that does not
			// implement the interface fails with an uncaught ClassCastException.
			return (HttpClientFactoryBinder) clazz.newInstance();
		} catch (InstantiationException e) {
			throw new RuntimeException("Jsonizer: Initialization error HttpClient", e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException("Jsonizer: Initialization error HttpClient", e);
		}
	}

	private HttpClientFactory() {
	}

}
