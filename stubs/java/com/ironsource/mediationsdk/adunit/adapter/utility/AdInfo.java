// Stand-in for the IronSource SDK (not served here): what an ad event is about.
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
}
