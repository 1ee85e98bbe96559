/*
 * Binds BaseBodyDocModel to its nested Docs type, which extends BaseDoc with a results list of
 * BoardInfo broadcasts; Docs is static, so it needs no outer instance.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;
import com.evterio.base.model.BaseBodyDocModel;

import java.util.List;

public class BoardResult extends BaseBodyDocModel<BoardResult.Docs> {

    public static class Docs extends BaseDoc {
        private List<BoardInfo> results;

        public List<BoardInfo> getResults() {
            return results;
        }

        public void setResults(List<BoardInfo> results) {
            this.results = results;
        }
    }
}
