/*
 * Event object carrying a single public title string, which the constructor sets.
 */
package com.norsalio.webapplication.event;

public class WebReceivedTitleEvent {
    public String title;
    public WebReceivedTitleEvent(String title){
        this.title = title;
    }
}
