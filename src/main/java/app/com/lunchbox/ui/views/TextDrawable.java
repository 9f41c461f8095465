package app.com.lunchbox.ui.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * A coloured circle with a short text, such as an initial, drawn in white in its centre.
 */
public class TextDrawable extends ShapeDrawable {

    private final String mText;
    private final Paint mTextPaint;

    private TextDrawable(String text, int color) {
        // The oval fills the bounds, so it is a circle only when the view is square.
        super(new OvalShape());
        mText = text;
        getPaint().setColor(color);
        // no size of its own: it fills the view it is set on
        setIntrinsicWidth(-1);
        setIntrinsicHeight(-1);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setFakeBoldText(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static IShapeBuilder builder() {
        return new IShapeBuilder() {
            @Override
            public IBuilder round() {
                return new IBuilder() {
                    @Override
                    public TextDrawable build(String text, int color) {
                        // Each call returns a new drawable; none is shared between views.
                        return new TextDrawable(text, color);
                    }
                };
            }
        };
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();
        // Half the smaller side: bounds of 96×80 give 40px text.
        mTextPaint.setTextSize(Math.min(r.width(), r.height()) / 2);
        // the baseline sits below the centre by half the text height
        float y = r.centerY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(mText, r.centerX(), y, mTextPaint);
    }

    public interface IShapeBuilder {
        IBuilder round();
    }

    public interface IBuilder {
        TextDrawable build(String text, int color);
    }
}
