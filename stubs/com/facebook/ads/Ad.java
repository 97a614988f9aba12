/*
 * Stand-in for the Facebook Audience Network SDK's ad type (no ad network can be reached here).
 */
package com.facebook.ads;

public interface Ad {
}
