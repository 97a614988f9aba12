/*
 * Stand-in for the Facebook Audience Network SDK's load error (no ad network can be reached
 * here). The stand-in fills every load, so it never hands one out.
 */
package com.facebook.ads;

public class AdError {
}
