/*
 * Base actor that tracks a lifecycle status and an optional SequencedOperation, and reports to a
 * GenericActorOutput listener. The constructor starts it in READY. Subclasses override execute to
 * build and start operation, and they set status from the operation's callbacks. Cancellation can
 * come from either side: cancel stops the operation and marks the actor CANCELLED, while
 * isCancelled picks up a cancellation made directly on the operation.
 */
package com.draderen.nestlecocina.applogic.interactors.common;

import com.draderen.nestlecocina.applogic.boundaries.interactors.GenericActorInput;
import com.draderen.nestlecocina.applogic.boundaries.interactors.GenericActorOutput;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;

public class GenericActor implements GenericActorInput {

	protected String label = null;
	protected SequencedOperation operation = null;
	public GenericActorOutput output;
	public ActorOperationStatus status;

	public GenericActor() {
		super();
		status = ActorOperationStatus.READY;
	}

    public void setOutput(GenericActorOutput output) {
        this.output = output;
    }

	@Override
	public void execute(GenericActorRequest request) {
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Status becomes CANCELLED even when no operation exists yet, so calling cancel before execute
	 * makes isReady return false.
	 */
	public void cancel() {

		if (operation != null)
			operation.cancel();

		status = ActorOperationStatus.CANCELLED;

	}

	public void validateRequest(GenericActorRequest request) {
	}

	public boolean isCancelled() {
		if (operation != null && operation.isCancelled()
				&& status != ActorOperationStatus.CANCELLED)
			status = ActorOperationStatus.CANCELLED;

		return status == ActorOperationStatus.CANCELLED;
	}

	/**
	 * This returns false before any execute, because operation is still null at that point.
	 */
	public boolean isActive() {
		return operation != null && !operation.isCancelled()
				&& status != ActorOperationStatus.FINISHED;
	}

	public boolean isReady() {
		return status == ActorOperationStatus.READY;
	}

	public boolean isExecuting() {
		return status == ActorOperationStatus.EXECUTING;
	}

	public boolean isFinished() {
		return status == ActorOperationStatus.FINISHED;
	}

	public SequencedOperation getOperation() {
		return operation;
	}

	public String getLabel() {
		return label;
	}

	public GenericActorOutput getOutput() {
		return output;
	}

}
