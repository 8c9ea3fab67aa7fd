// Stand-in for the Unity Ads SDK's PlacementContent (not served here).
package com.unity3d.services.monetization.placementcontent.core;

public class PlacementContent {
	public String getType() {
		return "";
	}
}
