// Stand-in for the Batch SDK's reason a code failed.
package com.batch.android;

public enum FailReason { CODE_NOT_ACCEPTED }
