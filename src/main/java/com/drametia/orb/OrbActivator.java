/*
 * Bundle lifecycle hook: start keeps the BundleContext in a static field for getContext and
 * initializes SMServiceFactory with this bundle's class loader and the service package, while stop
 * clears the context and logs the current user out through the IOrbService obtained from
 * ServiceFactory.
 */
package com.drametia.orb;

import com.drametia.atom.comm.ServiceFactory;
import com.drametia.support.sharememeory.service.SMServiceFactory;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class OrbActivator implements BundleActivator {
	public static final String PLAT_NAME = "海迈数智造价平台";

	private static BundleContext context;

	static BundleContext getContext() {
		return context;
	}

	@Override
	public void start(BundleContext bundleContext) throws Exception {
		context = bundleContext;
		SMServiceFactory.init(this.getClass().getClassLoader(), "com.drametia.orb.service");
	}

	@Override
	public void stop(BundleContext bundleContext) throws Exception {
		context = null;
		IOrbService orbService = ServiceFactory.createService(IOrbService.class);
		orbService.logout();
	}

}
