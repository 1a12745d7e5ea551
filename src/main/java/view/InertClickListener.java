/*
 * Click listener whose onClick is empty, so a view it is set on accepts taps that change nothing.
 */
package view;

import android.view.View;

final class InertClickListener implements View.OnClickListener
{
    private BasePage panel;

    /**
     * 点击时不执行任何动作。
     *
     * @param panel 所在主面板
     */
    InertClickListener(BasePage panel)
    {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v)
    {
    }
}
