package com.seldador.view.pipe;

/**
 * Slices are ordered by ascending value; a null value on either side throws NullPointerException.
 * The angle is filled in by PieChartView.
 */
public final class PieSlice implements Comparable {
    public PieSlice() { }
    
    /**
     * Construct a new PieSlice.
     * 
     * @param value The value of the slice. 
     * @param state The pipe state of the slice.
     * @see PieChartView
     */
    public PieSlice(Float value, PipeState state) {
        this.value = value;
        this.label = null;
        this.state = state;
    }
    
    /**
     * The value of the slice.
     */
    public Float value;
    
    /**
     * The label for the slice.
     */
    public String label;
    
    /**
     * The sweep angle of the slice, in degrees.
     */
    public Float angle;
    
    /**
     * pipe state for the slice
     */
    public PipeState state;

    
    @Override
    public final int compareTo(Object another) {
        PieSlice that = (PieSlice) another;
        return value.compareTo(that.value);
    }
}
