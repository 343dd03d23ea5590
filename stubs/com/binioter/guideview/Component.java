// Stand-in for the guideview library's Component (com.binioter.guideview), which no registry
// serves: a view the guide overlay places next to its target, with the members the app implements.
package com.binioter.guideview;

import android.view.LayoutInflater;
import android.view.View;

public interface Component {
    /** The view shown beside the highlighted target. */
    View getView(LayoutInflater inflater);

    /** Which side of the target the view goes to. */
    int getAnchor();

    /** How the view lines up along that side. */
    int getFitPosition();

    /** Horizontal offset, in dp. */
    int getXOffset();

    /** Vertical offset, in dp. */
    int getYOffset();
}
