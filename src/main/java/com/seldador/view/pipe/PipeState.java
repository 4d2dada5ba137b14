/*
 * Pipe states that PieChartView maps to red, green and gray shades.
 */
package com.seldador.view.pipe;

public enum PipeState {
    PIPE_RED,
    PIPE_GREEN,
    PIPE_GRAY;
}
