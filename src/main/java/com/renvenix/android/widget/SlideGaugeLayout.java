package com.renvenix.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.datastream.graph.MeasureSubject;

/** The layer laid over a graph that holds its draggable limit lines, measured by the graph. */
public class SlideGaugeLayout extends FrameLayout {
    private MeasureSubject measureSubject;

    public SlideGaugeLayout(Context context) {
        super(context);
    }

    public SlideGaugeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMeasureSubject(MeasureSubject measureSubject) {
        this.measureSubject = measureSubject;
    }

    public MeasureSubject getMeasureSubject() {
        return measureSubject;
    }
}
