/*
 * Binds BaseBodyDocModel to its nested Docs type, which extends BaseDoc with a results list of
 * H5LinkInfo links; Docs is static.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;
import com.evterio.base.model.BaseBodyDocModel;

import java.util.List;

public class H5LinkResult extends BaseBodyDocModel<H5LinkResult.Docs> {

    public static class Docs extends BaseDoc {
        private List<H5LinkInfo> results;

        public List<H5LinkInfo> getResults() {
            return results;
        }

        public void setResults(List<H5LinkInfo> results) {
            this.results = results;
        }
    }
}
