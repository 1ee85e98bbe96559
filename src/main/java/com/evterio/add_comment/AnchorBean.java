package com.evterio.add_comment;

/**
 * A read-aloud voice as the voice sheet lists it (name, voice type, picture, chosen flag): the
 * same JSON as the "onlineVoice" preference that the news detail reads.
 */
public class AnchorBean extends com.evterio.news.model.AnchorBean {
}
