// Stand-in for Cling (org.fourthline.cling), not served by any registry here: one call of an action, with its input and output values.
package org.fourthline.cling.model.action;

import org.fourthline.cling.model.meta.Action;

import java.util.LinkedHashMap;
import java.util.Map;

public class ActionInvocation {
    private final Action action;
    private final Map<String, Object> input = new LinkedHashMap<>();
    private final Map<String, Object> output = new LinkedHashMap<>();

    public ActionInvocation(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return action;
    }

    public void setInput(String name, Object value) {
        input.put(name, value);
    }

    public Map<String, Object> getInput() {
        return input;
    }

    public void setOutput(String name, Object value) {
        output.put(name, value);
    }

    /**
     * Gives the bare value, where Cling gives an ActionArgumentValue wrapping it.
     */
    public Object getOutput(String name) {
        return output.get(name);
    }
}
