package com.caltelix.data;

/**
 * An entry of a list: its id, its name, and the server and item types it belongs to.
 */
public class BaseObject {
    public String ID;
    public String name;
    public int serverType;
    public int itemType;
}
