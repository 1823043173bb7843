package com.drametia.atom.comm.util;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/** Stand-in for the maker's MAC helper: the address of this machine's first real network card, "" when none. */
public class MacManager {
	private static final MacManager instance = new MacManager();

	public static MacManager getInstance() {
		return instance;
	}

	public String getMac() {
		try {
			for (NetworkInterface card : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] address = card.getHardwareAddress();
				if (card.isUp() && !card.isLoopback() && !card.isVirtual() && address != null && address.length == 6) {
					StringBuilder mac = new StringBuilder();
					for (byte b : address) {
						mac.append(mac.length() == 0 ? "" : "-").append(String.format("%02X", b));
					}
					return mac.toString();
				}
			}
		} catch (SocketException e) {
		}
		return "";
	}
}
