package com.sysazo.tourstore;

import com.sysazo.tourstore.server.BackendServer;

/** Starts the backend replacement once per JVM and points the app's settings at it. */
public final class TestBackend {
	private static BackendServer server;

	public static synchronized BackendServer start() {
		if (server == null) {
			try {
				server = new BackendServer(0);
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("tourstore.base_url", server.baseUrl());
			System.setProperty("tourstore.schedule_url", server.scheduleUrl());
		}
		return server;
	}
}
