// Stand-in for the Batch SDK's configuration; the API key is not used, as nothing is asked of a server.
package com.batch.android;

/**
 * The key passed here is dropped, while the real Batch Config keeps it to identify the app.
 */
public class Config {
	public Config(String apiKey) { }
}
