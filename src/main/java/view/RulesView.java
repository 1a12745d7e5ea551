/*
 * Builds a fixed rules panel once in its constructor: a title, a body text and a close button
 * inside one container. refresh and the other hooks do nothing, so the panel is never rebuilt
 * after construction.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.migu.mx.mi.MainActivity;

import game.Strings;

public final class RulesView extends BasePage {
    private RelativeParams layoutParams = null;
    private Context context = null;

    public RulesView(Context ctx) {
        super(ctx, (short) 47, (short) 63, null, null, null, 0, 0);
        context = ctx;
        removeAllViews();

        // prepare runs on the emptied page before the container is added.
        if (MainActivity.instance.itemSource != null) {
            MainActivity.instance.itemSource.prepare(this, -1);
        }

        RelativeLayout container = new RelativeLayout(getContext());
        RelativeParams params = new RelativeParams(380, 360);
        params.setMargins(10, 20, 0, 0);
        addView(container, params);

        StyledText title = new StyledText(getContext(),
                Strings.get(2131362853),
                22.0f, -367566);
        title.setGravity(Gravity.CENTER);
        params = new RelativeParams(-2, -2);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.setMargins(80, 10, 0, 0);
        container.addView(title, params);

        String rulesText = Strings.get(2131362854);
        // The resource text writes its tags in square brackets; turning them into angle brackets
        // lets StyledText read them as markup. Both replacements act on every bracket, and the
        // brackets are escaped because they are regex metacharacters.
        rulesText = rulesText.replaceAll("\\[", "<").replaceAll("\\]", ">");

        StyledText body = new StyledText(getContext(),
                rulesText,
                18.0f, -341936);
        params = new RelativeParams(-2, -2);
        params.setMargins(20, 50, 0, 0);
        container.addView(body, params);

        IconButton closeBtn = new IconButton(context, 2131362847);
        // The button's slot is 20 units wider than the button and is pinned to the container's
        // bottom with a 15-unit margin.
        params = new RelativeParams(closeBtn.buttonWidth + 20, closeBtn.buttonHeight, false);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(25, 0, 0, 15);
        container.addView(closeBtn, params);
        closeBtn.setOnClickListener(new CloseListener(this));
    }

    @Override
    public final void onInit() { }

    @Override
    public final void onDraw(Canvas canvas, Paint paint) { }

    @Override
    public final void refresh() { }

    @Override
    public final void onRelease() { }
}
