/*
 * Creates one shared BackendServer per JVM on the first call and returns it to every later caller,
 * publishing its URLs as system properties.
 */
package com.sysazo.tourstore;

import com.sysazo.tourstore.server.BackendServer;

/**
 * Starts the backend replacement once, on the port the build reserved (backend.port), where the app's
 * settings tourstore.base_url and tourstore.schedule_url already point before the app loads.
 */
public final class TestBackend {
	private static BackendServer server;

	public static synchronized BackendServer start() {
		if (server == null) {
			try {
				// If the constructor throws, server stays null, so the next call tries again.
				server = new BackendServer(Integer.getInteger("backend.port", 0));
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
			// The properties are set only after the server exists, so they carry its actual URLs.
			System.setProperty("tourstore.base_url", server.baseUrl());
			System.setProperty("tourstore.schedule_url", server.scheduleUrl());
		}
		return server;
	}
}
