// Stand-in for BadgeView (q.rorbin:badgeview), which no registry serves: a badge drawn on a target view.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    /** n > 0 shows the number, 0 hides the badge, n < 0 shows a plain dot. */
    Badge setBadgeNumber(int badgeNum);

    int getBadgeNumber();

    Badge setBadgeTextColor(int color);

    Badge setBadgeBackgroundColor(int color);

    int getBadgeBackgroundColor();

    /** Distance of the badge from the target's top-end corner, in dp when isDpValue, else in px. */
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge bindTarget(View view);

    View getTargetView();
}
