/*
 * Event object carrying a single public method string, which the constructor sets.
 */
package com.norsalio.webapplication.event;

public class GetPositionEvent {
    public String method;
    public GetPositionEvent(String method){
        this.method = method;
    }
}
