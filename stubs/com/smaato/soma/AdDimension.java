// Stand-in for the Smaato ad SDK (not served).
package com.smaato.soma;

public enum AdDimension {
    DEFAULT
}
