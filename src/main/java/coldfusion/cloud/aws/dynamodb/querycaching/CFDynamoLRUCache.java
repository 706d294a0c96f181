package coldfusion.cloud.aws.dynamodb.querycaching;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The internal query cache: at most maxEntries entries, the least recently used one going first
 * when a new entry would pass that size. One instance serves the whole module.
 */
public class CFDynamoLRUCache<K, V> {

	private static CFDynamoLRUCache instance = null;

	private final Map<K, V> entries;

	private CFDynamoLRUCache(final int maxEntries) {
		entries = new LinkedHashMap<K, V>(16, 0.75f, true) {
			@Override
			protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
				return size() > maxEntries;
			}
		};
	}

	public static synchronized <K, V> CFDynamoLRUCache<K, V> getInstance(int maxEntries) {
		if (instance == null) {
			instance = new CFDynamoLRUCache<K, V>(maxEntries);
		}
		return instance;
	}

	public synchronized V get(K key) {
		return entries.get(key);
	}

	public synchronized void put(K key, V value) {
		entries.put(key, value);
	}

	public synchronized void clear() {
		entries.clear();
	}
}
