/*
 * LinearLayout that paints its own rounded-rectangle background. setBackgroundColor keeps the
 * colour in an anti-aliased Paint and clears the real background, and onDraw fills the view bounds
 * using the web view's Q. rectF is first made in setGravity and paint in setBackgroundColor, so
 * both must run before the first draw.
 */
package app.payment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.LinearLayout;

import com.billdesk.sdk.PaymentWebView;

public final class RoundedLayout extends LinearLayout
{
    public RectF rectF;
    public Paint paint;
    public final PaymentWebView webView;

    @Override
    public final void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        this.rectF.set(0.0F, 0.0F, (float)this.getWidth(), (float)this.getHeight());
        RectF rect = this.rectF;
        int radius = this.webView.Q;
        // radius / 2 uses integer division, so a Q of 25 gives corner radii of 12.
        canvas.drawRoundRect(rect, radius / 2, radius / 2, this.paint);
    }

    public RoundedLayout(PaymentWebView webView, Context context)
    {
        super(context);
        this.webView = webView;
    }

    @Override
    public final void setBackgroundColor(int color)
    {
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the curved edges.
        Paint paint = new Paint(1);
        this.paint = paint;
        paint.setColor(color);
        // The rounded shape is painted in onDraw, so the plain background stays transparent
        super.setBackgroundColor(0);
    }

    @Override
    public final void setGravity(int gravity)
    {
        // Sized from the current bounds, which onDraw overwrites on every draw.
        this.rectF = new RectF(0.0F, 0.0F, (float)this.getWidth(), (float)this.getHeight());
        super.setGravity(gravity);
    }
}
