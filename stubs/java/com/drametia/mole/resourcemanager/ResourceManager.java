package com.drametia.mole.resourcemanager;

import com.drametia.mole.resourcemanager.define.ShareIcons;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Stand-in for the maker's SWT resource cache: each image, colour and font is made once on the
 * default display. A missing image gives null.
 */
public class ResourceManager {
	private static final Map<Object, Object> cache = new HashMap<>();

	public static synchronized Image getImage(Class<?> clazz, String path) {
		return (Image) cache.computeIfAbsent(List.of(clazz, path), key -> {
			try (InputStream in = clazz.getResourceAsStream(path)) {
				return in == null ? null : new Image(Display.getDefault(), in);
			} catch (IOException e) {
				return null;
			}
		});
	}

	/** An image of the shared icon set. */
	public static Image getImage(String path) {
		return getImage(ShareIcons.class, path);
	}

	public static Color getSystemColor(int id) {
		return Display.getDefault().getSystemColor(id);
	}

	public static synchronized Color getColor(RGB rgb) {
		return (Color) cache.computeIfAbsent(rgb, key -> new Color(Display.getDefault(), rgb));
	}

	public static synchronized Font getFont(FontData fontData) {
		return (Font) cache.computeIfAbsent(fontData, key -> new Font(Display.getDefault(), fontData));
	}

	public static Font getFont(String name, int size, int style) {
		return getFont(new FontData(name, size, style));
	}
}
