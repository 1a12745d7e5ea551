/*
 * Pre-draw hook for a frame animation: onPreDraw calls start on the AnimationDrawable and returns
 * true, which lets the pending draw go ahead rather than cancelling it.
 */
package view;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;

final class IconAnimationStarter implements ViewTreeObserver.OnPreDrawListener
{
    private BasePage panel;
    private AnimationDrawable animation;

    /**
     * 在绘制前启动帧动画。
     *
     * @param animation  帧动画驱动对象
     */
    IconAnimationStarter(BasePage panel, AnimationDrawable animation)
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
