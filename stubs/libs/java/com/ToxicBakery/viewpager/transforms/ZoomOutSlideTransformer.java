// A small stand-in replacing the ViewPagerTransforms library (served by the registries here only
// for the pre-androidx ViewPager), with only the members this app calls.
package com.ToxicBakery.viewpager.transforms;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * While a page slides out it shrinks (down to 85%) and fades (down to 50%); pages fully off
 * screen are hidden.
 */
public class ZoomOutSlideTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position <= -1 || position >= 1) {
            page.setAlpha(0f);
            return;
        }
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        // Pull the shrunken page back toward the centre so the gap between pages stays small.
        float horizontalMargin = page.getWidth() * (1 - scale) / 2;
        float verticalMargin = page.getHeight() * (1 - scale) / 2;
        page.setTranslationX(position < 0 ? horizontalMargin - verticalMargin / 2 : -horizontalMargin + verticalMargin / 2);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
