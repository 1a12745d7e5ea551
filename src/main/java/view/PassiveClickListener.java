/*
 * Click listener with an empty onClick, so taps on a view it is attached to are accepted and
 * ignored.
 */
package view;

import android.view.View;

final class PassiveClickListener implements View.OnClickListener
{
    private BasePage panel;

    /**
     * 点击时不执行任何动作。
     *
     * @param panel 所在主面板
     */
    PassiveClickListener(BasePage panel)
    {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v)
    {
    }
}
