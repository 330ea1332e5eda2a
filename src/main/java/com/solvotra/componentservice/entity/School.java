/*
 * Plain holder of string id, sid and zid plus an int type, shared through the componentservice
 * package.
 */
package com.solvotra.componentservice.entity;

public class School {
    public String id;
    public String sid;
    public String zid;
    public int type;
}
