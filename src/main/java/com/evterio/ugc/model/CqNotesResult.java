/*
 * Fixes the generic type of CqUgcDataModel to NoteList and adds no members of its own.
 */
package com.evterio.ugc.model;

import com.evterio.base.model.CqUgcDataModel;

public class CqNotesResult extends CqUgcDataModel<NoteList>{

}
