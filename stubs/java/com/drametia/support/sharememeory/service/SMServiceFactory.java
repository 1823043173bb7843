package com.drametia.support.sharememeory.service;

import com.drametia.support.sharememeory.annotation.SMService;

import java.io.File;
import java.net.URL;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the maker's shared-memory service registry: init finds the @SMService classes of a
 * package (in a class folder) and registers one instance of each by its name.
 */
public class SMServiceFactory {
	private static final Map<String, Object> services = new LinkedHashMap<>();

	public static synchronized void init(ClassLoader classLoader, String packageName) throws Exception {
		Enumeration<URL> urls = classLoader.getResources(packageName.replace('.', '/'));
		while (urls.hasMoreElements()) {
			File[] files = new File(urls.nextElement().toURI()).listFiles();
			for (File file : files == null ? new File[0] : files) {
				String name = file.getName();
				if (!name.endsWith(".class") || name.contains("$")) {
					continue;
				}
				Class<?> clazz = classLoader.loadClass(packageName + "." + name.substring(0, name.length() - 6));
				SMService service = clazz.getAnnotation(SMService.class);
				if (service != null && !services.containsKey(service.name())) {
					services.put(service.name(), clazz.getDeclaredConstructor().newInstance());
				}
			}
		}
	}

	public static synchronized Collection<Object> getServices() {
		return services.values();
	}
}
