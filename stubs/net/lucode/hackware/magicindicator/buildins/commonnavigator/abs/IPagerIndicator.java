// Stand-in for the MagicIndicator tab library (net.lucode.hackware.magicindicator), which no registry
// serves: the mark under the selected tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    /**
     * Where the titles lie in the navigator, in title order: each title's bounds and the bounds of
     * what it shows (its text).
     */
    void onTitlesPlaced(List<Rect> titles, List<Rect> contents);

    void onPageSelected(int position);
}
