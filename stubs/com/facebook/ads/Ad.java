// Stand-in for Meta Audience Network's Ad (com.facebook.ads): the ad service cannot run here; the
// common type of the ads handed to listeners. Written from the app's callers.
package com.facebook.ads;

public interface Ad {
}
