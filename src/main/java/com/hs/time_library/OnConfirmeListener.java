package com.hs.time_library;

/**
 * Receives the text picked in an AlertView together with the tag the view was opened with.
 */
public interface OnConfirmeListener {
    void result(String time, String tag);
}
