/*
 * Wraps the state list reply: a status code, a message and the parsed State entries.
 */
package com.renmetra.webservice.response.model;

import com.renmetra.model.State;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "main", strict = false)
public class GetStateListResponse {

    @Element(name = "success", required = false)
    private int success;

    /**
     * Defaults to empty text, so a reply without a message never gives null here.
     */
    @Element(name = "message", required = false)
    private String message = "";

    @ElementList(name = "StateList", required = false)
    private List<State> states;

    public boolean isSuccess() {
        return success == 1;
    }

    public String getMessage() {
        return message;
    }

    public List<State> getStates() {
        return states;
    }
}
