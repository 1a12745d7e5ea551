/*
 * Pre-draw hook that starts a frame animation: onPreDraw calls start on the AnimationDrawable and
 * returns true, so the pending draw is never cancelled.
 */
package view;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;

final class BadgeAnimationStarter implements ViewTreeObserver.OnPreDrawListener
{
    private BasePage panel;
    private AnimationDrawable animation;

    /**
     * 在绘制前启动帧动画。
     */
    BadgeAnimationStarter(BasePage panel, AnimationDrawable animation)
    {
        this.panel = panel;
        this.animation = animation;
    }

    @Override
    public final boolean onPreDraw()
    {
        animation.start();
        return true;
    }
}
