/*
 * Robolectric tests of CurveDiagram. The first builds it from a hand-made AttributeSet and reads
 * its private style fields by reflection. The second inflates it from a layout, gives it two
 * values, and lays it out at 480x400. It then draws its private curveView and labelView onto a
 * recording Canvas, so the y of gridlines, points and labels can be compared.
 */
package com.seldador.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;

import com.seldador.runner.R;
import com.seldador.view.columnar.ColumnarItem;
import com.seldador.view.diagram.CurveDiagram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CurveDiagramTest {
	/**
	 * Only fields declared on CurveDiagram itself are found, not those of a superclass, so
	 * renaming any of them breaks these tests.
	 */
	private static Object field(Object o, String name) throws Exception {
		Field f = CurveDiagram.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void readsItsStyledAttrsThroughThePinnedIds() throws Exception {
		// This fails as soon as R.attr.lineColor no longer has exactly this numeric id.
		assertEquals(0x7f01006a, R.attr.lineColor);
		AttributeSet attrs = Robolectric.buildAttributeSet()
				.addAttribute(R.attr.lineColor, "#ff0000")
				.addAttribute(R.attr.textColor, "#00ff00")
				.addAttribute(R.attr.filled, "true").build();
		CurveDiagram diagram = new CurveDiagram(RuntimeEnvironment.getApplication(), attrs);
		// The parsed strings are compared as boxed values: "#ff0000" must equal Color.RED
		// (0xffff0000) and "#00ff00" Color.GREEN. That only matches if the fields are ints.
		assertEquals(Color.RED, field(diagram, "lineColor"));
		assertEquals(Color.GREEN, field(diagram, "textColor"));
		assertEquals(true, field(diagram, "filled"));
	}

	@Test
	public void curvePointsSitAtTheirLabelledHeights() throws Exception {
		// Inflating with a null parent returns the layout's root, so that root must itself be a
		// CurveDiagram, or the cast throws.
		CurveDiagram diagram = (CurveDiagram) LayoutInflater.from(RuntimeEnvironment.getApplication())
				.inflate(R.layout.fragment_detail_speed_diagram, null);
		ColumnarItem low = new ColumnarItem(), high = new ColumnarItem();
		low.value = 50;
		high.value = 90;
		diagram.setValues(Arrays.asList(low, high));
		// Measuring and laying out at exactly 480x400 gives the diagram a size before its views
		// are drawn by hand.
		diagram.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY));
		diagram.layout(0, 0, 480, 400);
		final List<Float> lines = new ArrayList<Float>();
		final Map<String, Float> labels = new HashMap<String, Float>();
		// This Canvas records instead of drawing. Each drawLine adds its start y in call order,
		// and each drawText maps the label text to its y, so a repeated label keeps only its last
		// y.
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawLine(float x1, float y1, float x2, float y2, Paint paint) {
				lines.add(y1);
			}

			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				labels.put(text, y);
			}
		};
		((View) field(diagram, "curveView")).draw(canvas);
		((View) field(diagram, "labelView")).draw(canvas);
		// the first gridline and the first point (50) lie at the label 50.0 (one step: 90 / 1.8)
		assertEquals(labels.get("50.0"), lines.get(0), 0.5f);
		// The last recorded line must also start within 0.5 px of the "50.0" label. If that label
		// was never drawn, get returns null and unboxing it throws.
		assertEquals(labels.get("50.0"), lines.get(lines.size() - 1), 0.5f);
	}
}
