package com.ms.monetize.base.event.types;

/**
 * Resumes a state machine at step with the input code.
 */
public class StepEvent extends SourceEvent {
    public final int step;
    public final int code;

    public StepEvent(Object source, int step, int code) {
        super(source);
        this.step = step;
        this.code = code;
    }
}
