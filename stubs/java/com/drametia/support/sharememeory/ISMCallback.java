package com.drametia.support.sharememeory;

/** Stand-in for the maker's shared-memory callback type; the plug-in calls none of its members. */
public interface ISMCallback {
}
