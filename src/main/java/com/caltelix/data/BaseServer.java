package com.caltelix.data;

/**
 * A server entry of the given server type.
 */
public class BaseServer extends BaseObject {

    public BaseServer(int serverType) {
        this.serverType = serverType;
    }
}
