/*
 * Runs a queue of steps one after another, handing each step the result the previous one passed to
 * its callback; the first step gets null. Progress is driven by the callbacks, and a step may also
 * end the whole sequence early. State goes from READY to EXECUTING on start, then to FINISHED or
 * CANCELLED.
 */
package com.draderen.nestlecocina.applogic.interactors.toolkit;

import java.util.ArrayList;

public class SequencedOperation {

	public interface SequencerStepCompleted {
		void onStepCompleted(Object result);
		void onFinished();
	}
	
	public interface SequencerStep {
		void execute(Object input, SequencerStepCompleted callback);
		void cancel();
	}
	
	enum State {
		READY(0),
		CANCELLED(1),
		EXECUTING(2),
		FINISHED(3);
		private int value;
		State(int value) {
			this.value = value;
		}
		public int getValue() {
			return value;
		}
	}
	
	State state = State.READY;
	SequencerStep currentStep = null;
	
	ArrayList<SequencerStep> steps = new ArrayList<>();
	
	// Runs the next queued step, passing it the previous step's result
	private void runNextStep(Object input) {
		if (steps.isEmpty()) {
			state = State.FINISHED;
			currentStep = null;
		}
		else {
			if (state != State.CANCELLED) {
				currentStep = takeNextStep();
				currentStep.execute(input, new SequencerStepCompleted() {
					@Override
					public void onStepCompleted(Object result) {
						// A step that calls back before its execute returns makes this recurse,
						// nesting one call per such step.
						runNextStep(result);
					}
					
					@Override
					public void onFinished() {
						// Ends early: any steps still queued are dropped.
						steps.clear();
						state = State.FINISHED;
						currentStep = null;
					}
				});
			}
		}
	}
	
	private SequencerStep takeNextStep() {
		SequencerStep step = steps.get(0);
		steps.remove(0);
		return step;
	}
	
	public void start() {
		// Only a READY sequence starts; a second call, or a call after cancel, does nothing.
		if (state == State.READY) {
			state = State.EXECUTING;
			runNextStep(null);
		}
	}
	
	public void addStep(SequencerStep step) {
		steps.add(step);
	}
	
	public void insertStep(SequencerStep step, int index) {
		steps.add(index, step);
	}
	
	public void cancel() {
		state = State.CANCELLED;
		if (currentStep != null) {
			currentStep.cancel();
			currentStep = null;
			// If cancel comes before start, no step is current, so the queue is kept, but start
			// will no longer run it.
			steps.clear();
		}
	}
	
	public boolean isCancelled() {
		return state == State.CANCELLED;
	}
	
	public boolean isExecuting() {
		return state ==  State.EXECUTING;
	}
	
	public boolean isFinished() {
		return state == State.FINISHED;
	}
	
	public boolean isReady() {
		return state ==  State.READY;
	}
}
