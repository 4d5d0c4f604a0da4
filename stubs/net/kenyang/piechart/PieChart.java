package net.kenyang.piechart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Small working replacement for the kenyang PieChart view, which no registry serves here: it draws
 * the given percentages as pie slices in proportion, clockwise from the top, and refuses slices
 * that do not add up to 100.
 */
public class PieChart extends View {
	private static final int[] COLOURS = { 0xFF54B02B, 0xFFFE0000, 0xFF1C82BD, 0xFFFFC107 };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private ArrayList<Float> slices = new ArrayList<Float>();

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ArrayList<Float> percentages) throws Exception {
		float total = 0;
		for (Float percentage : percentages) {
			total += percentage;
		}
		if (Math.abs(total - 100) > 0.01f) {
			throw new Exception("NOT_EQUAL_TO_100");
		}
		slices = new ArrayList<Float>(percentages);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		bounds.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + size, getPaddingTop() + size);
		float start = -90;
		for (int i = 0; i < slices.size(); i++) {
			float sweep = slices.get(i) * 360 / 100;
			paint.setColor(COLOURS[i % COLOURS.length]);
			canvas.drawArc(bounds, start, sweep, true, paint);
			start += sweep;
		}
	}
}
