/*
 * A collapsible section page whose size and header come from a TabSource. rebuild shows only the
 * header; clicking the header runs PurchaseClickListener, which hides it and adds the source's
 * item list. refresh does nothing, so only rebuild resets the section.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.LinearLayout;

public final class ShopSectionView extends BasePage {

    TabSource source = null;

    public ShopSectionView(Context context, TabSource source) {
        super(context, (short) -1, (short) -1);
        this.source = source;
        // The size must be set before rebuild, because PurchaseClickListener sizes its rows and
        // scroll view with pageWidth.
        pageWidth = this.source.width();
        pageHeight = this.source.height();
        rebuild();
    }

    @Override
    public final void refresh() {
        // No-op
    }

    public final void rebuild() {
        removeAllViews();

        LinearLayout viewLayout = source.headerView();
        if (viewLayout != null) {
            viewLayout.setOnClickListener(new PurchaseClickListener(this));
            addView(viewLayout);
        }
    }

    @Override
    public final void onDraw(Canvas canvas, Paint paint) {
        // No-op
    }

    @Override
    public final void onInit() {
        // No-op
    }

    @Override
    public final void onRelease() {
        // No-op
    }
}
