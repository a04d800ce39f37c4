package com.norsalio.webapplication.utils;

// Lets a fragment register itself as the one that handles the back key
public interface BackHandledInterface {
    /**
     * Called with the fragment that should receive the next back-key press.
     */
    void setSelectedFragment(BackHandledFragment backHandledFragment);
}
