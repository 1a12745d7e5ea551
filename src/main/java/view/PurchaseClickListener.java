/*
 * Handles a click on a ShopSectionView header. After a 200 ms debounce shared through
 * AppState.lastClickTime, it hides the header and adds a scrollable stack of the source's item
 * views, separated by thin lines, to the section. Each item row gets a ToggleClickListener that
 * carries its index.
 */
package view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import game.AppState;
import game.Dimens;

final class PurchaseClickListener implements View.OnClickListener {
    final ShopSectionView owner;

    PurchaseClickListener(ShopSectionView view) {
        owner = view;
    }

    @Override
    public final void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // A click within 200 ms of the last accepted one is dropped without updating the time.
        // With the last click at 1000 ms, a click at 1150 is ignored and one at 1250 is accepted;
        // a zero time means no click has been accepted yet.
        if (AppState.lastClickTime > 0 && currentTime - AppState.lastClickTime < 200L) {
            return;
        }
        AppState.lastClickTime = currentTime;

        String[] items = owner.source.items();
        // With no item list nothing changes, and the header stays visible.
        if (items == null) {
            return;
        }

        // Invisible, not gone, so the header keeps its space.
        view.setVisibility(View.INVISIBLE);
        RelativeLayout shopContainer = new RelativeLayout(owner.getContext());

        int itemHeight = owner.source.itemHeight();

        for (int i = 0; i < items.length; i++) {
            LinearLayout itemLayout = owner.source.itemView((byte) i);
            if (itemLayout == null) {
                // A null row is skipped, but its slot stays empty.
                continue;
            }

            RelativeLayout.LayoutParams il =
                    new RelativeLayout.LayoutParams(owner.pageWidth, itemHeight);
            // Rows are stacked at a pitch of itemHeight plus a scaled 3; with itemHeight 60 and a
            // scale of 1, row 1 starts at 63.
            il.setMargins(0,
                    (Dimens.scale(3.0F) + itemHeight) * i, 0, 0);
            shopContainer.addView(itemLayout, il);

            ImageView lineView = new ImageView(owner.getContext());
            lineView.setBackgroundColor(-520093697);
            RelativeLayout.LayoutParams ll =
                    new RelativeLayout.LayoutParams(owner.pageWidth, Dimens.scale(3.0F));
            // Each line sits in the 3-unit gap just above its row, so row 1's line is at 60; row
            // 0's line lands above the container's top.
            ll.setMargins(0,
                    (Dimens.scale(3.0F) + itemHeight) * i - Dimens.scale(3.0F), 0, 0);
            shopContainer.addView(lineView, ll);

            itemLayout.setOnClickListener(new ToggleClickListener(this, (byte) i));
        }

        ScrollView scrollView = new ScrollView(owner.getContext());
        scrollView.setSmoothScrollingEnabled(true);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.addView(shopContainer);

        RelativeLayout.LayoutParams sl =
                new RelativeLayout.LayoutParams(owner.pageWidth, Dimens.scale(300.0F));
        // Appended to the section with a scaled height of 300, so longer lists scroll.
        owner.addView(scrollView, sl);
    }
}
