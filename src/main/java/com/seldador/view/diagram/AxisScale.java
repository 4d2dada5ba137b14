/*
 * Works out the value that each grid row stands for, from the largest ColumnarItem in a list.
 */
package com.seldador.view.diagram;

import com.seldador.view.columnar.ColumnarItem;

import java.util.Collections;
import java.util.List;

public final class AxisScale {
	private List data;

	private int unit = 1;
	private int divisions = 3;
	private float step = 0.0F;
	public AxisScale(List data, int unit, int divisions)
    {
        this.unit = unit;
        this.divisions = divisions;
        setData(data);
    }

    public final float getStep()
    {
        return step;
    }

    public final void setData(List data)
    {
        this.data = data;
        if(unit <= 0 || divisions <= 0)
        {
            step = 0.0F;
        } else
        {
            if(this.data.size() <= 0)
            {
                // An empty list gets a fixed step of 10, so the labels read 0.0, 10.0 and so on.
                step = 10F;
            } else
            {
                // The maximum sits 0.8 rows below the top gridline. Max 90, 3 divisions and unit 1
                // give 90 / 2.8 ≈ 32.1, so the top line reads about 96.4.
                step = ((ColumnarItem)Collections.max(this.data)).value / (0.8F + (divisions - 1)) / unit;
            }
        }
    }

    public final int getDivisions()
    {
        return divisions;
    }

}
