package com.evterio.ugc.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * Response of the UGC content lists: code 0 means success, data the page.
 */
public class NotesResult extends BaseBodyDataModel<NoteList> {
}
