/*
 * Holds the queue state for queue managers and a helper that rebuilds an image-processor
 * configuration from a new processing string. The state starts at STOPPED and subclasses compare
 * it and send its ordinal as a message code.
 */
package com.cyvaren.processqueue;

import com.cyvaren.kmc.ken.engines.processing.ImageProcessorConfiguration;
import com.cyvaren.kmc.kut.utilities.error.KmcException;

public class BaseManager {

    /**
     * Called by external classes to retrieve the state
     * @return queue state
     */
    public State getState() {
        return state;
    }

    /**
     * designed to set in outside
     * @param state
     */
    public void setState(State state) {
        this.state = state;
    }

    /**
     * Queue state
     */
    public State state = State.STOPPED;

    /**
     * The ordinals are the message codes callers receive in what: STARTED 0, PAUSE 1, RESUME 2,
     * STOPPED 3, PROCESSING 4, PROCESSED 5, PROCESSING_FAILED 6. Reordering the constants changes
     * these codes.
     */
    public enum State {
        STARTED,
        PAUSE,
        RESUME,
        STOPPED,
        PROCESSING,
        PROCESSED,
        PROCESSING_FAILED
    }

    public static ImageProcessorConfiguration copyConfiguration(ImageProcessorConfiguration oldConfiguration, String newIPP){

        ImageProcessorConfiguration imageProcessorConfiguration = new ImageProcessorConfiguration();
        try {
            // If the new string cannot be parsed, the error is printed and the default-constructed
            // configuration is kept; it still receives the copied fields below.
            imageProcessorConfiguration = new ImageProcessorConfiguration(newIPP);
        } catch (KmcException e) {
            e.printStackTrace();
        }
        // Each field is assigned directly, so object-valued settings are shared with
        // oldConfiguration, not duplicated.
        imageProcessorConfiguration.cropType = oldConfiguration.cropType;
        imageProcessorConfiguration.croppingTetragon = oldConfiguration.croppingTetragon;
        imageProcessorConfiguration.deskewType = oldConfiguration.deskewType;
        imageProcessorConfiguration.rotateType = oldConfiguration.rotateType;
        imageProcessorConfiguration.outputColorDepth = oldConfiguration.outputColorDepth;
        imageProcessorConfiguration.targetFrameCropType = oldConfiguration.targetFrameCropType;
        imageProcessorConfiguration.documentDimensions = oldConfiguration.documentDimensions;
        imageProcessorConfiguration.outputDPI = oldConfiguration.outputDPI;
        imageProcessorConfiguration.advancedConfiguration = oldConfiguration.advancedConfiguration;

        return imageProcessorConfiguration;
    }
}
