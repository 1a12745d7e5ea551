/*
 * Sets the owning ProductTabsView's subPage to 1 before calling refresh, so the rebuild sees the
 * new sub-page.
 */
package view;

import android.view.View;

final class ResetTabClickListener implements View.OnClickListener
{
    private ProductTabsView owner;

    /**
     * 将子页设为 1 后刷新。
     */
    ResetTabClickListener(ProductTabsView owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
        owner.subPage = 1;

        owner.refresh();
    }
}
