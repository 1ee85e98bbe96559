/*
 * Binds BaseBodyDocModel to its nested Docs type, which extends BaseDoc with a results list of
 * MediaNumInfo entries; Docs is static.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;
import com.evterio.base.model.BaseBodyDocModel;

import java.util.List;

public class MediaNumResult extends BaseBodyDocModel<MediaNumResult.Docs> {

    public static class Docs extends BaseDoc {
        private List<MediaNumInfo> results;

        public List<MediaNumInfo> getResults() {
            return results;
        }

        public void setResults(List<MediaNumInfo> results) {
            this.results = results;
        }
    }
}
