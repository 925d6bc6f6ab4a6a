// Stand-in for the Facebook Android SDK's com.facebook.GraphResponse (carries nothing here).
package com.facebook;

public class GraphResponse {
}
