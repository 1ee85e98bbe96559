/*
 * Typed answer for a list of gallery articles: BaseBodyDocModel carries the nested Docs, a BaseDoc
 * whose results hold PicsCollectionInfo entries.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;
import com.evterio.base.model.BaseBodyDocModel;

import java.util.List;

public class PicsCollectionResult extends BaseBodyDocModel<PicsCollectionResult.Docs> {

    public static class Docs extends BaseDoc {
        /**
         * Null until set, as with every unassigned field.
         */
        private List<PicsCollectionInfo> results;

        public List<PicsCollectionInfo> getResults() {
            return results;
        }

        public void setResults(List<PicsCollectionInfo> results) {
            this.results = results;
        }
    }
}
