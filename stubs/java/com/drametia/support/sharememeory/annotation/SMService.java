package com.drametia.support.sharememeory.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for the maker's shared-memory service annotation: SMServiceFactory.init registers these. */
@Retention(RetentionPolicy.RUNTIME)
public @interface SMService {
	String name();
}
