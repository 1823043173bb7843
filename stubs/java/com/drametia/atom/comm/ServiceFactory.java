package com.drametia.atom.comm;

import com.drametia.atom.comm.annotation.HCommService;
import com.drametia.support.sharememeory.service.SMServiceFactory;

/**
 * Stand-in for the maker's service factory: hands out the registered @HCommService instance of the
 * highest priority that implements the type, always the same one; null when there is none.
 */
public class ServiceFactory {
	public static <T> T createService(Class<T> type) {
		Object best = null;
		int bestPriority = Integer.MIN_VALUE;
		for (Object service : SMServiceFactory.getServices()) {
			HCommService comm = service.getClass().getAnnotation(HCommService.class);
			if (comm != null && type.isInstance(service) && comm.priority() > bestPriority) {
				best = service;
				bestPriority = comm.priority();
			}
		}
		return type.cast(best);
	}
}
