/* Stand-in for the AMap SDK's MapsInitializer (not served by any reachable registry): keeps the privacy-policy
   flags; TextureMapView only shows map content once the policy was shown and agreed to. */
package com.amap.api.maps;

import android.content.Context;

public final class MapsInitializer {
    private static boolean sPrivacyContains;
    private static boolean sPrivacyShown;
    private static boolean sPrivacyAgreed;

    private MapsInitializer() {
    }

    /** isContains：隐私政策是否包含地图说明；isShow：是否已向用户展示 */
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        sPrivacyContains = isContains;
        sPrivacyShown = isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        sPrivacyAgreed = isAgree;
    }

    static boolean isPrivacyCompliant() {
        return sPrivacyContains && sPrivacyShown && sPrivacyAgreed;
    }
}
