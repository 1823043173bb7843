package com.drametia.atom.comm.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for the maker's comm-service annotation: ServiceFactory prefers the highest priority. */
@Retention(RetentionPolicy.RUNTIME)
public @interface HCommService {
	String name();

	int priority() default 0;
}
