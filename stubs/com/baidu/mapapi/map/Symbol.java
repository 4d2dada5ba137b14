// Stand-in for the Baidu map SDK 2.x Symbol: the colour and line width a Graphic is drawn with.
package com.baidu.mapapi.map;

public class Symbol {
	Color color;
	int lineWidth;

	public class Color {
		public int red;
		public int green;
		public int blue;
		public int alpha;

		int toArgb() {
			return android.graphics.Color.argb(alpha, red, green, blue);
		}
	}

	public void setPointSymbol(Color color) {
		this.color = color;
		this.lineWidth = 0;
	}

	public void setLineSymbol(Color color, int width) {
		this.color = color;
		this.lineWidth = width;
	}
}
