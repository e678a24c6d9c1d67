package com.obnefen.r4r.Utils;

/**
 * Receives the text result of a background task.
 */
public interface AsyncResponse {

    void processFinish(String output);
}
