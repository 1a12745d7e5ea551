/*
 * Click handler for "<shop>" rows in ShopListView; each click constructs a ShopOpener with the
 * list view's context and byte 0.
 */
package view;

import android.view.View;

final class ShopClickListener implements View.OnClickListener {
    private ShopListView owner;

    ShopClickListener(ShopListView view) {
        owner = view;
    }

    @Override
    public final void onClick(View view) {
        new ShopOpener(this.owner.getContext(), (byte) 0);
    }
}
