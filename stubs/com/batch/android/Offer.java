// Stand-in for the Batch SDK's offer: none can be made, so no unlock is ever granted.
package com.batch.android;

public final class Offer {
	private Offer() { }
}
