// Stand-in for the Crashlytics crash-report kit (not served): plain, reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
