/* Stand-in for the AMap SDK's UiSettings (not served by any reachable registry): the map's on-screen controls,
   which TextureMapView draws accordingly (zoom buttons, scale bar, logo). */
package com.amap.api.maps;

public final class UiSettings {
    private final Runnable mOnChanged;
    private boolean mZoomControlsEnabled = true;
    private boolean mScaleControlsEnabled = false;
    private int mLogoBottomMargin = 0;

    UiSettings(Runnable onChanged) {
        this.mOnChanged = onChanged;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
        mOnChanged.run();
    }

    public boolean isZoomControlsEnabled() {
        return mZoomControlsEnabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        mScaleControlsEnabled = enabled;
        mOnChanged.run();
    }

    public boolean isScaleControlsEnabled() {
        return mScaleControlsEnabled;
    }

    /** 负值把 logo 移出可见区域 */
    public void setLogoBottomMargin(int margin) {
        mLogoBottomMargin = margin;
        mOnChanged.run();
    }

    public int getLogoBottomMargin() {
        return mLogoBottomMargin;
    }
}
