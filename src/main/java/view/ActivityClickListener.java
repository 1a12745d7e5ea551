/*
 * Click handler for "<activity>" rows in ShopListView; each click constructs an ActivityOpener
 * with the list view's context and byte 0.
 */
package view;

import android.view.View;

final class ActivityClickListener implements View.OnClickListener {
    private ShopListView owner;

    ActivityClickListener(ShopListView view) {
        owner = view;
    }

    @Override
    public final void onClick(View view) {
        new ActivityOpener(owner.getContext(), (byte) 0);
    }
}
