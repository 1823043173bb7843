package com.drametia.mole.resourcemanager.define;

import com.drametia.mole.resourcemanager.ResourceManager;

import org.eclipse.swt.graphics.Image;

/** Stand-in for the maker's shared icon set: the images under icons/ beside this class. */
public class ShareIcons {
	public static Image getIcons(String name) {
		return ResourceManager.getImage("icons/" + name);
	}
}
