/*
 * Stand-in for the mobile ads SDK, which is not rebuilt here: an ad as its listener sees it.
 */
package com.google.ads;

public interface Ad {
}
