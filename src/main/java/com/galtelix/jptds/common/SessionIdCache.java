/*
 * Keeps the latest session id for each user id in a static synchronized map; a repeat put replaces
 * the old id and an unknown user gets null.
 */
package com.galtelix.jptds.common;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 用来维持用户ID与其SessionId之间的对应关系
 */
public class SessionIdCache {
	private static Map<String, String> cache = Collections.synchronizedMap(new HashMap<String, String>());

	public static void cacheSessionId(String userId, String sessionId) {
		cache.put(userId, sessionId);
	}

	public static String getSessionId(String userId) {
		return cache.get(userId);
	}

}
