/*
 * Callback receiving a finished fetch's entries and its request type.
 */
package com.garvitor.tennissocial;

import com.garvitor.tennissocial.models.EntryItem;

import java.util.ArrayList;

public interface AsyncResponse {
    void processFinish(ArrayList<EntryItem> output, String filetype);
}
