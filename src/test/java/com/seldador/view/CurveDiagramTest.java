package com.seldador.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.util.AttributeSet;

import com.seldador.runner.R;
import com.seldador.view.diagram.CurveDiagram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class CurveDiagramTest {
	private static Object field(Object o, String name) throws Exception {
		Field f = CurveDiagram.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void readsItsStyledAttrsThroughThePinnedIds() throws Exception {
		assertEquals(0x7f01006a, R.attr.lineColor);
		AttributeSet attrs = Robolectric.buildAttributeSet()
				.addAttribute(R.attr.lineColor, "#ff0000")
				.addAttribute(R.attr.textColor, "#00ff00")
				.addAttribute(R.attr.filled, "true").build();
		CurveDiagram diagram = new CurveDiagram(RuntimeEnvironment.getApplication(), attrs);
		assertEquals(Color.RED, field(diagram, "lineColor"));
		assertEquals(Color.GREEN, field(diagram, "textColor"));
		assertEquals(true, field(diagram, "filled"));
	}
}
