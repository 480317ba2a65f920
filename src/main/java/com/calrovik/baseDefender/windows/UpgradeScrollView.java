/*
 * Horizontal scroll view that draws a line with a midpoint arrowhead between each stored pair of
 * upgrade items, over its content. Pairs are added with addArrow and cleared with resetArrows.
 * Each redraw recomputes the item centers from the views' current layout.
 */
package com.calrovik.baseDefender.windows;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;

/**
 * Прокручиваемая сетка улучшений со стрелками от требуемых улучшений
 */
public class UpgradeScrollView extends HorizontalScrollView {
	private ArrayList<UpgradeItem[]> _arrows = new ArrayList<UpgradeItem[]>();
	private Paint _paint = new Paint();

	public UpgradeScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// View groups skip onDraw by default; this enables it so the arrows are painted.
		setWillNotDraw(false);
		_paint.setColor(Color.rgb(0xFF, 0xCC, 0x33));
		_paint.setStrokeWidth(3);
		_paint.setAntiAlias(true);
	}

	public void resetArrows() {
		_arrows.clear();
		invalidate();
	}

	public void addArrow(UpgradeItem from, UpgradeItem to) {
		_arrows.add(new UpgradeItem[] { from, to });
		invalidate();
	}

	private float[] _center(View v) {
		float x = v.getWidth() * 0.5f, y = v.getHeight() * 0.5f;
		// Adds the left and top offsets of each view up the parent chain, stopping at this view,
		// to get the center in this view's coordinates.
		for (View p = v; p != this && p != null; p = (View) p.getParent()) {
			x += p.getLeft();
			y += p.getTop();
		}
		return new float[] { x, y };
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (UpgradeItem[] arrow : _arrows) {
			float[] a = _center(arrow[0].getView());
			float[] b = _center(arrow[1].getView());
			canvas.drawLine(a[0], a[1], b[0], b[1], _paint);

			// arrow head in the middle, pointing to the dependent upgrade
			double angle = Math.atan2(b[1] - a[1], b[0] - a[0]);
			float mx = (a[0] + b[0]) * 0.5f, my = (a[1] + b[1]) * 0.5f;
			float len = 10;
			// Two strokes of length 10 go back from the midpoint at 0.5 radians on either side of
			// the line, forming a head that points at the second item. For a left-to-right line
			// the angle is 0, so both strokes lean left.
			canvas.drawLine(mx, my, mx - len * (float)Math.cos(angle - 0.5), my - len * (float)Math.sin(angle - 0.5), _paint);
			canvas.drawLine(mx, my, mx - len * (float)Math.cos(angle + 0.5), my - len * (float)Math.sin(angle + 0.5), _paint);
		}
	}
}
