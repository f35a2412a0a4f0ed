// Stand-in for the SDK's two-sided extraction error (not available here): the front and back errors, either may be null.
package com.cyvaren.mobile.sdk.extract.id;

public class AggregateException extends Exception {
    private final Exception frontError;
    private final Exception backError;

    public AggregateException(Exception frontError, Exception backError) {
        super("front: " + frontError + ", back: " + backError);
        this.frontError = frontError;
        this.backError = backError;
    }

    public Exception getFrontError() {
        return frontError;
    }

    public Exception getBackError() {
        return backError;
    }
}
