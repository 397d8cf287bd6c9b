// Stand-in for the Batch SDK's details of a failed code (none to give).
package com.batch.android;

public class CodeErrorInfo { }
