/*
 * Moves the button row to the other side of its container on each click, with the owner's
 * useAlternateAnim flag recording the current side and flipped every time.
 */
package com.pellatra.webviewapp;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

final class ButtonPositionListener implements View.OnClickListener {
    final web_veiw owner;

    ButtonPositionListener(web_veiw activity) {
        this.owner = activity;
    }

    @Override
    public final void onClick(View v) {
        LinearLayout linContainer = owner.findViewById(R.id.lin_container_btns);
        LinearLayout linButtons = owner.findViewById(R.id.lin_btns);
        if (owner.useAlternateAnim) {
            linContainer.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            // The row is detached first because addView throws for a child that still has a
            // parent; re-adding it at index 0 makes it the first child.
            linContainer.removeView(linButtons);
            linContainer.addView(linButtons, 0);
            owner.useAlternateAnim = false;
            return;
        }
        linContainer.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        linContainer.removeView(linButtons);
        linContainer.addView(linButtons, 2);
        owner.useAlternateAnim = true;
    }
}
